package com.sysabex.sdk.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.sysabex.common.utils.StringUtils;
import com.sysabex.sdk.Sysabex;
import com.sysabex.sdk.SysabexScreen;
import com.sysabex.sdk.tools.StringHelper;
import com.sysabex.sdk.view.LockControl;
import com.sysabex.sdk.view.MessageDialogUtils;
import com.sysabex.sdk.view.value.StringProvider;
import com.sysabex.sdk.webaccess.IWebListener;
import com.sysabex.sdk.webaccess.Schemas;
import com.sysabex.sdk.webaccess.UrlScheme;
import com.sysabex.sdk.webaccess.WebClient;
import com.sysabex.sdk.webaccess.parameters.ProfilePayload;
import com.sysabex.sdk.webaccess.parameters.Response;

public final class LockActivityLogic extends ActivityLogic {

	/**
	 * This is the package name that isSysabexInstalled looks up through the PackageManager.
	 */
	private static final String PACKAGE_SYSABEX = "com.sysabex.identity";
	private LockControl _lockControl;
	/**
	 * These are static, so each onCreate overwrites them and the values outlive this instance.
	 */
	private static UrlScheme _urlScheme;
	private static String _message;
	/**
	 * This starts as the scheme's URL. If it is still null at click time, the default URL is built
	 * once and kept for later clicks.
	 */
	private String _url;
	/**
	 * This stays true for one second after a back press.
	 */
	private boolean mWasBackTap;

	protected LockActivityLogic(SysabexScreen activity) {
		super(activity);
	}

	public static UrlScheme getUrlScheme() {
		return _urlScheme;
	}

	public static String getMessage() {
		return _message;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		_activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		_lockControl = new LockControl(_activity);
		_activity.setContentView(_lockControl);

		// Either extra may be missing, and a null scheme hides both buttons in intitGUI.
		_message = _activity.getIntent().getStringExtra("com.sysabex.lib.Message");
		_urlScheme = (UrlScheme) _activity.getIntent().getSerializableExtra("url_scheme");

		intitGUI();
		Sysabex.setIsLocked(true);
	}

	private boolean needToReload() {
		if (_urlScheme != null && _urlScheme.getNeedReload()) {
			return true;
		}
		
		return false;
	}

	private void intitGUI() {
		_lockControl.setMessage(_message);
		
		if (_urlScheme != null) {
			_url = _urlScheme.getUrl();
		}
		
		Button reloadBtn = _lockControl.getReloadBtn();
		Button openUtBtn = _lockControl.getOpenUtBtn();
		
		// The open button shows only for a scheme with a title. Without one,
		// onOpenSysabexButtonClick is reached only through onResume.
		if (_urlScheme != null && !StringHelper.isNullOrEmpty(_urlScheme.getTitle(), true)) {
			openUtBtn.setText(_urlScheme.getTitle());
			openUtBtn.setVisibility(View.VISIBLE);
			openUtBtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					onOpenSysabexButtonClick();
				}
			});
		}
		else {
			openUtBtn.setVisibility(View.GONE);
		}

		if (needToReload()) {
			reloadBtn.setVisibility(View.VISIBLE);
			reloadBtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// The process ends with exit status 1 straight after the SDK is torn down.
					Sysabex.destroy();
					System.exit(1);
				}
			});
		}
		else {
			reloadBtn.setVisibility(View.GONE);
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// Clearing the flag after the first attempt keeps later resumes from launching again. The
		// scheme is static, so the cleared flag also carries over to new instances.
		if (_urlScheme != null && _urlScheme.getNeedStartImmediately()) {
			onOpenSysabexButtonClick();
			_urlScheme.setNeedStartImmediately(false);
		}
	}

	private void onOpenSysabexButtonClick() {
		if (!isSysabexInstalled()) {
			showInstaller();
			return;
		}
		
		// Any exception while parsing the URL or starting the activity is caught and ignored, so
		// the click then has no visible effect.
		try {
			// Open the Sysabex app
			if (_url == null) {
				_url = "sysabex://" + StringUtils.toBase64("{cmd = open}");
			}
			
			Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(_url));
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(i);
		}
		catch (Exception e) {
		}
	}

	private void showInstaller() {
		// The progress dialog stays up until the profile response comes back and is dismissed
		// inside the posted runnable.
		_progress.show();

		// retrieve schemes
		WebClient.profile(null, new IWebListener() {
			@Override
			public void onResponse(final Response response) {
				// UI work is posted through _handler instead of running directly in the web
				// callback.
				_handler.post(new Runnable() {
					@Override
					public void run() {
						_progress.dismiss();
						ProfilePayload payload = (ProfilePayload) response.getPayload();

						// When the payload is null or the install URL is missing, nothing more
						// happens once the progress is dismissed.
						if (payload == null) {
							return;
						}

						// retrieve logout scheme
						final Schemas scheme = payload.getLogoutScheme();

						// validate
						if (scheme == null || StringUtils.isEmpty(scheme.getInstallUrl())) {
							return;
						}

						// show alert
						String message = "Sysabex app is not installed.\nWould you like to install it?";
						// The install URL opens only if the user confirms the alert.
						MessageDialogUtils.showAlertDialog(_activity, message, new Runnable() {
							@Override
							public void run() {
								Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(scheme.getInstallUrl()));
								startActivity(intent);
							}
						});
					}
				});
			}
		});
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
	}

	@Override
	public boolean onBackPressed() {
		// Example: a press at 0 s shows the toast, and a second press at 0.5 s terminates the app.
		// A second press at 1.2 s instead counts as a new first press.
		if (!mWasBackTap) {
			mWasBackTap = true;
			Toast.makeText(_activity, StringProvider.tapBackButton(), Toast.LENGTH_LONG).show();
			_handler.postDelayed(new Runnable() {
				public void run() {
					mWasBackTap = false;
				}
			}, 1000);

			return false;
		}

		terminateApp();
		return false;
	}

	/**
	 * Ends the app: the SDK lets go of its locker, this screen closes and the process is killed.
	 */
	private void terminateApp() {
		Sysabex.destroy();
		_activity.finish();
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	private boolean isSysabexInstalled() {
		// check installation
		boolean isInstalled = false;

		try {
			// When the package is absent, NameNotFoundException skips the assignment, so the
			// method returns false.
			_activity.getPackageManager().getPackageInfo(PACKAGE_SYSABEX, 0);
			isInstalled = true;
		}
		catch (PackageManager.NameNotFoundException e) {
		}

		return isInstalled;
	}
}
