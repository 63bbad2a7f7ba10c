package com.sysabex.sdk.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.sysabex.sdk.SysabexScreen;
import com.sysabex.sdk.tools.StringHelper;
import com.sysabex.sdk.view.LockControl;
import com.sysabex.sdk.webaccess.UrlScheme;

/**
 * Shown instead of the start screen while the SDK is disabled by its sign-in error: the stored
 * error message, and the error's scheme button when it has a title. Unlike the lock screen it
 * leaves the host app unlocked, and Back closes it.
 */
public final class InnerLockActivityLogic extends ActivityLogic {

	protected InnerLockActivityLogic(SysabexScreen activity) {
		super(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		_activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		LockControl lockControl = new LockControl(_activity);
		_activity.setContentView(lockControl);

		lockControl.setMessage(_storage.getErrorMessage());
		// Reloading is never offered here; only the sign-in error's scheme can be opened.
		lockControl.getReloadBtn().setVisibility(View.GONE);

		final UrlScheme scheme = _storage.getAuthUrlScheme();
		Button openBtn = lockControl.getOpenUtBtn();

		// The button is kept only when the scheme has both a title and a URL; otherwise it is
		// hidden and no click listener is set.
		if (scheme == null || StringHelper.isNullOrEmpty(scheme.getTitle(), true) || StringHelper.isNullOrEmpty(scheme.getUrl(), true)) {
			openBtn.setVisibility(View.GONE);
			return;
		}

		openBtn.setText(scheme.getTitle());
		openBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					// If the URL cannot be parsed or no app handles it, the exception is swallowed
					// and the tap does nothing.
					Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(scheme.getUrl()));
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(i);
				}
				catch (Exception e) {
				}
			}
		});
	}
}
