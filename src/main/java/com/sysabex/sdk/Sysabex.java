/*
 * Runs the SDK as a single static-managed instance. initialize checks permissions, tears down any
 * earlier instance, reads the project key from manifest metadata and builds the instance, whose
 * constructor starts authentication. The auth reply is posted to the shared handler and stored in
 * Storage, then startLibraryWork turns on tracking, crash logging and optional shake detection.
 * After that, in-progress requirements are fetched, the object is marked authorized and
 * AUTHORIZED_ACTION is broadcast. Screenshots follow a timed sequence: lock and hide the label,
 * capture after a delay, then on save unlock and open the start screen with the file path. Most
 * flags are static and shared by the static API and the listener callbacks.
 */
package com.sysabex.sdk;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.sysabex.common.settings.Config;
import com.sysabex.sdk.activity.ActivityLogic;
import com.sysabex.sdk.model.Crash;
import com.sysabex.sdk.model.Requirement;
import com.sysabex.sdk.model.RequirementStatus;
import com.sysabex.sdk.storage.Storage;
import com.sysabex.sdk.tools.AttachmentHelper;
import com.sysabex.sdk.tools.FileUtility;
import com.sysabex.sdk.tools.Log;
import com.sysabex.sdk.tools.MetadataReader;
import com.sysabex.sdk.tools.StringHelper;
import com.sysabex.sdk.utility.ActivityTracker;
import com.sysabex.sdk.utility.CacheCleanManager;
import com.sysabex.sdk.utility.CrashLogger;
import com.sysabex.sdk.utility.Logger;
import com.sysabex.sdk.utility.ScreenshotProvider;
import com.sysabex.sdk.utility.ShakeIndicator;
import com.sysabex.sdk.utility.StateChecker;
import com.sysabex.sdk.utility.UberTimer;
import com.sysabex.sdk.utility.ViewHelper;
import com.sysabex.sdk.view.CrashSender;
import com.sysabex.sdk.view.Label;
import com.sysabex.sdk.view.value.StringProvider;
import com.sysabex.sdk.webaccess.IWebListener;
import com.sysabex.sdk.webaccess.UrlScheme;
import com.sysabex.sdk.webaccess.WebClient;
import com.sysabex.sdk.webaccess.parameters.AuthPayload;
import com.sysabex.sdk.webaccess.parameters.RequirementsPayload;
import com.sysabex.sdk.webaccess.parameters.Response;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public final class Sysabex implements StateChecker.IListener, ShakeIndicator.IListener, ScreenshotProvider.IListener, IUbertesterListener, CrashLogger.IListener {

	/**
	 * Sent by raiseOnAuth both after a successful auth and on a recorded code-74 error, so
	 * receiving it does not by itself mean isInitialized() is true.
	 */
	public final static String AUTHORIZED_ACTION = "com.sysabex.sdk.AUTHORIZED";


	//region VARIABLES

	private static final String CRASH_FILE = "crashfile.txt";

    /**
     * In Slider mode the constructor builds the label injector. In Shake mode startLibraryWork
     * registers the shake listener instead.
     */
    private ActivationMode _activationMode;

	// APP KEY
	private static String ApiKey;

    // Application context
    private Application _context;

	// Application package name
	private String _packageName;

	// Application path
	private static String _appPath;

	/**
	 * Starts true, so crash and state callbacks are ignored until a constructor sets it false.
	 * setIsIgnored can turn it back on.
	 */
	private static boolean _ignore = true;

	/**
	 * Set before the API key is checked, so it can be true while _instance is null. For this
	 * reason the public methods test both.
	 */
	private static boolean _isInited = false;

	//Toast
	private static Toast _toast;

	//region TERMINATE STATE

	// App locking
	private static IAppLocker _appLocker;

	/**
	 * Only a true value is forwarded to the label; unlocking the label goes through
	 * setIsLibraryActive or canScreenshotExecute.
	 */
	private static boolean _isLocked = false;

    /**
     * Read by processError to decide whether error code 74 only records the error or shows the
     * lock screen.
     */
    private static LockingMode _lockingMode = LockingMode.LockingModeDisableSysabexIfBuildNotExist;

	/**
	 * Created by the no-argument constructor, so it is bound to the looper of the thread that
	 * first loads this class. Every posted runnable runs there.
	 */
	private static Handler _handler = new Handler();

	//endregion

	//region AUTH

	private static boolean _isAuthorized = false;

	public static boolean isIgnored() {
		return _ignore;
	}

	public static void setIsIgnored(boolean value) {
		Sysabex._ignore = value;
	}

	//endregion

	//region STARTUP INFO

	private static boolean _isLibraryStarted = false;

	//endregion

    //region LABEL

    private ViewInjector _labelSupporter;

    //endregion

    ScreenshotProvider _screenshotProvider;

    /**
     * Blocks overlapping captures. It is cleared by onScreenshotSaved, stopWork or the 2-second
     * fallback in takeScreenshot.
     */
    private boolean _takingScreenshot = false;

    /**
     * Replaced on each initialize that gets past the permission and key checks.
     */
    private static Sysabex _instance;

	public static String getApplicationDir(){
		return _appPath;
	}

    /**
     * Set true when the start screen or screenshot screen is launched. While true, further
     * launches are refused and the label is hidden.
     */
    private boolean _isLibraryActive = false;

    private UTActivityLifecycle _utActivityLifecicle;

    private ViewHelper _viewHelper;

    //endregion

	//region PUBLIC API

	public static void setIsActive(boolean value) {

        // Before any instance exists, this call has no effect.
        if (_instance == null)
            return;

        _instance.setIsLibraryActive(value);
	}

	//endregion

	//region Logger

	public static synchronized Logger logger() {
		return Logger.getInstance();
	}

	//endregion

	//region GETTER\S

    public static ActivationMode getActivationMode() {
        // Reports Slider before initialization.
        return _instance != null ? _instance._activationMode : ActivationMode.Slider;
	}

	public static String getApiKey() {
		return ApiKey;
	}

	//endregion

	//region Constructors

	private Sysabex(String apikey, Application app, ActivationMode activationMode) {
		// The flag is static and may still be true from an earlier instance, so it is reset before
		// a new auth starts.
		_isAuthorized = false;

        Log.w("Sysabex", "");

		// The locker survives re-initialization. A new one is made only after destroyAppLocker has
		// cleared it.
		if (_appLocker == null){
			Log.w("Sysabex::_appLocker", "_appLocker==null");
			AppLockerFactory lockerFactory = new AppLockerFactory();
			_appLocker = lockerFactory.getLocker(app);
		}

        _activationMode = activationMode;

		_context = app;
		_ignore = false;

		Log.w("Sysabex::app.getPackageManager()", "before");
		PackageManager packageManager = app.getPackageManager();
		_packageName = app.getPackageName();
		Log.w("Sysabex::app.getPackageManager()", _packageName);

		// WebClient must have the context before makeAuth sends the first request.
		WebClient.setContext(_context);

		try {
			PackageInfo packageInfo = packageManager.getPackageInfo(_packageName, 0);
			_appPath = packageInfo.applicationInfo.dataDir;

			Log.w("Sysabex::_appPath", _appPath);

		} catch (NameNotFoundException e) {
			// On failure _appPath keeps its earlier static value, which is null on the first run.
			// Crash and cache paths are later built from it.
			Log.w("Sysabex::NameNotFoundException", e.getMessage());
		}

		AttachmentHelper.getInstance(_context).loadPathsOfSavedScreenShots();

		// Must be assigned before makeAuth, which returns early on an empty key and sends
		// getApiKey().
		ApiKey = apikey;

		makeAuth();

        _viewHelper = new ViewHelper();

        _screenshotProvider = new ScreenshotProvider(_handler, _viewHelper);
        _screenshotProvider.setListener(this);

        // Outside Slider mode _labelSupporter stays null, and every label access checks for that.
        if (_activationMode != ActivationMode.Slider) return;

        _labelSupporter = new ViewInjector();
        _labelSupporter.setListener(this);
	}

	//region INITIALIZATION

	public static void initialize(Application app) {
		initialize(app, LockingMode.LockingModeDisableSysabexIfBuildNotExist);
	}

	public static void initialize(Application app, LockingMode lockingMode) {
        initialize(app, lockingMode, ActivationMode.Slider);
	}

	/**
	 * The order matters: permissions are checked before the old instance is torn down, so a failed
	 * check leaves the previous instance running.
	 */
	public static void initialize(Application app, LockingMode lockingMode, ActivationMode activationMode) {

		Log.setEnable(false);
		Log.w("initialize", "");

		// checkAllPermissions stops at the first missing permission, so the user sees one toast
		// for it.
		if (!checkAllPermissions(app))
			return;

		// Reverses the old instance's work and clears _isLibraryStarted, so the next successful
		// auth runs startLibraryWork again.
		if (_isInited && _instance != null) {

            if (_instance._labelSupporter != null) {
                _instance._labelSupporter.terminate();
            }

            _instance.stopWork();

			Sysabex.destroy();

			_isLibraryStarted = false;
            _instance = null;
		}

		Log.w("initialize::app != null", String.valueOf(app != null));
		Log.w("initialize", String.valueOf(_isInited));

		_lockingMode = lockingMode;

        _isInited = true;

		// With an empty key a toast is shown and _instance stays null while _isInited stays true,
		// so most static calls then do nothing.
		String apiKey = MetadataReader.readTag(app, "sysabex_project_id");

		if (TextUtils.isEmpty(apiKey)) {
			Toast.makeText(app, StringProvider.addUtApiKey(), Toast.LENGTH_LONG).show();
			return;
		}

		Log.w("initialize::apikey", apiKey);


		_instance = new Sysabex(apiKey, app, activationMode);
	}
	//endregion

	//region UT ACTIONS

	public static void showUtPage() throws IllegalStateException {

		if (!_isInited || _instance == null)
			return;

		Sysabex._instance.showStartActivity();
	}

	public static void hideUtPage() throws IllegalStateException {

		if (!_isInited || _instance == null)
			return;

		if (SysabexScreen.getCurrentActivity() != null)
			SysabexScreen.getCurrentActivity().finish();
	}

	public static void takeScreenshot() throws IllegalStateException {

		if (!_isInited || _instance == null)
			return;

        // A second call during a capture is dropped.
        if (_instance._takingScreenshot)
            return;

        // When the attachment limit is reached this returns false and posts a warning toast.
        if (!_instance.canScreenshotExecute(_instance._context))
            return;

        _instance._takingScreenshot = true;

        if (_instance._labelSupporter != null)
            _instance._labelSupporter.getLabel().setVisibility(View.GONE);

        // Locking makes the label timer skip showing the label, so it stays hidden during capture.
        Sysabex.setIsLocked(true);

        if (_handler == null)
            _handler = new Handler();

        // The capture runs 500 ms later, after the label has been set to GONE. The file name
        // carries the current time in milliseconds to keep names distinct.
        _handler.postDelayed(new Runnable() {
                                 @Override
                                 public void run() {
                                     _instance._screenshotProvider.takeScreenshot("screenshot" + System.currentTimeMillis(), 55);
                                 }
                             },
                500);

        // DEFENCE STATEMENT
        _handler.postDelayed(new Runnable() {
                                 @Override
                                 public void run() {
                                     // Clears the flag after 2000 ms even if onScreenshotSaved
                                     // never arrives, so a failed capture cannot block
                                     // takeScreenshot for good.
                                     _instance._takingScreenshot = false;
                                 }
                             },
                2000);
	}

	public static boolean isTakeScreenshotNow(){
		return _instance != null ? _instance._takingScreenshot : false;
	}

	//endregion

	//region LIBRARY MANAGEMENT

	public static void destroy() {

		// Only the locker and the lock flag are reset; the instance and its library work stay in
		// place.
		if (!_isInited || _instance == null) {
			return;
		}

		Sysabex.destroyAppLocker();

		_isLocked = false;
	}

	/**
	 * Unlocks, drops auth, reloads and clears attachments, then re-authenticates. Clearing the
	 * active flag lets the start screen open again.
	 */
	public static void reInit() {

		if (!_isInited || _instance == null)
			return;

		setIsLocked(false);

		_isAuthorized = false;

		AttachmentHelper.getInstance(_instance._context).loadPathsOfSavedScreenShots();

		AttachmentHelper.getInstance(_instance._context).clearAttachments();

		_instance.makeAuth();

		Sysabex.setIsActive(false);
	}

	/**
	 * True only after the requirements reply has been handled following a successful auth.
	 */
	public static boolean isInitialized() {
		return _isAuthorized;
	}

	public static void processResponseIfError(Response response){

		if (!_isInited || _instance == null)
			return;

		_instance.processError(response);
	}

	public static boolean isLibraryActiveNow(){
		return _instance != null ? _instance._isLibraryActive : false;
	}

	public static void setIsLocked(boolean value) {

		if (!_isInited || _instance == null)
			return;

		_isLocked = value;

		if (_isLocked && _instance._labelSupporter != null)
			_instance._labelSupporter.setIsLocked(true);
	}

	public static boolean getIsLocked() {
		return _isLocked;
	}

	public static boolean hasToast() {

		try {
			// Any exception while querying the toast, such as a missing view, counts as no toast
			// showing.
			return _toast != null && _toast.getView().isShown();
		} catch (Exception ex) {
			return false;
		}
	}

	//endregion

	//region LOCK SCREEN

	public static void showLockScreen(String message, UrlScheme urlScheme) {

		if (!_isInited || _instance == null)
			return;

		Intent i = new Intent(_instance._context, SysabexScreen.class);
		i.putExtra("activity_key", ActivityLogic.LOCK);
		// NEW_TASK is required because the activity is started from the application context rather
		// than an Activity.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.putExtra("com.sysabex.lib.Message", message);
		i.putExtra("url_scheme", urlScheme);
		_instance._context.startActivity(i);

        // The library is marked inactive only when a label exists, which means Slider mode only.
        if (_instance._labelSupporter == null)
            return ;

		Sysabex.setIsActive(false);
	}

	//endregion

	public static void destroyAppLocker(){

		if (_appLocker == null)
			return;

		_appLocker.destroy();
		_appLocker = null;
	}

	//endregion

	//region LISTENERS

    @Override
    public void onCrash(Thread.UncaughtExceptionHandler handler, Thread thread, Throwable ex, String logs) {
        if (_ignore) {
            // not reported, but the previous handler still gets the crash
            if (handler != null)
                handler.uncaughtException(thread, ex);
            return;
        }

        CrashSender crashSender = new CrashSender();
        crashSender.send(handler, thread, ex, logs, _context);
    }

    @Override
	public void onStateChanged(boolean isActive, long time) {

		// Each resume or suspend is sent with the current access token.
		if (_ignore) return;

		String state = isActive ? "resume" : "suspend";

        WebClient.trackState(Storage.instance().getAccessToken(), state, time, null);
	}

    @Override
    public void onShake() {
        // While the screen waits for a screenshot, a shake captures one. Otherwise it opens the
        // start screen, which does nothing if one is already active.
        if (SysabexScreen.getIsWaitingForScreenshot()) {
            Sysabex.takeScreenshot();
        } else {
            showStartActivity();
        }
    }

    @Override
    public void onScreenshotSaved(final String path) {
        // After 300 ms the lock, the label and the capture flag are restored first, so the UI is
        // unlocked even when no screen is opened below.
        _handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                SysabexScreen.setIsWaitingForScreenshot(false);
                Sysabex.setIsLocked(false);

                if (_labelSupporter != null)
                    _labelSupporter.getLabel().setVisibility(View.VISIBLE);

                _takingScreenshot = false;

                // An SDK screen is already open, so no second one is started.
                if (_isLibraryActive)
                    return;

                // An empty path means the capture failed.
                if (TextUtils.isEmpty(path)) {
                    Toast.makeText(_context, StringProvider.screenshotError(), Toast.LENGTH_LONG).show();
                } else {
                    setIsActive(true);
                    _context.startActivity(getScreenshotIntent(path));
                }
            }
        }, 300);
    }

    @Override
    public void onOpen() {
        showStartActivity();
    }

    @Override
    public void onScreenshot(String filename) {
        onScreenshotSaved(filename);
    }

    //endregion

	//region HELPERS

	private static boolean checkAllPermissions(Context app) {

		// Evaluation short-circuits, so later permissions are not checked once one is missing.
		if (!checkPermission(Manifest.permission.ACCESS_NETWORK_STATE, app) ||
				!checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, app) ||
				!checkPermission(Manifest.permission.READ_PHONE_STATE, app) ||
				!checkPermission(Manifest.permission.INTERNET, app) ||
				!checkPermission(Manifest.permission.GET_TASKS, app) ||
				!checkPermission(Manifest.permission.ACCESS_WIFI_STATE, app))
            return false;

        return true;
	}

	private static boolean checkPermission(String permission, Context app) {

		if (app.checkCallingOrSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {

			Toast.makeText(
					app,
					StringProvider.addPermission() + permission,
					Toast.LENGTH_LONG).show();

			return false;
		}

		return true;
	}

	private void setIsLibraryActive(boolean value) {

		_isLibraryActive = value;

		if (_labelSupporter == null)
			return;

		// Locking the label while active keeps it from reappearing over the SDK screens.
		_labelSupporter.setIsLocked(value);
	}

	private void parseAuthResponse(Response response) {

		// Any nonzero code is an error: the label switches to disabled and processError decides
		// between recording the error and locking the screen.
		if (response.getResponceCode() != 0) {

            // error state of the label
            if (_labelSupporter != null)
                _labelSupporter.setLabelState(Label.DISABLED_STATE);

			processError(response);
			return;
		}

		AuthPayload payload = (AuthPayload)response.getPayload();

		// Storage must be filled before the user and access token are read below.
		Storage.instance().init(payload);

		if (Storage.instance().getUser() != null )
			showAuthToast(Storage.instance().getUser().getFullName());

        // The app directory must be set before isNewBuild compares the build.
        CacheCleanManager.setAppDir(_appPath);

		// For a new build, the update screen is posted to the handler and started in a new task.
		if (CacheCleanManager.isNewBuild(payload.getRevision().getBuild())) {

            _handler.post(new Runnable() {
                              public void run() {
                                  Intent intent = new Intent(_context, SysabexScreen.class);
                                  intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                  intent.putExtra("SYSABEX_BUILD_UPDATE", true);
                                  _context.startActivity(intent);
                              }
                          }
            );
		}

		// Runs before the requirements request. Repeat calls are ignored through
		// _isLibraryStarted.
		Sysabex.startLibrary();

		// Asks for in-progress requirements for the signed-in user. The user id is null when no
		// user is stored.
		WebClient.requirements(Storage.instance().getAccessToken(),
                Storage.instance().getUser() != null ? Storage.instance().getUser().getID() : null,
				0,
				RequirementStatus.InProgress,
				new IWebListener() {

					@Override
					public void onResponse(final Response response) {

                        _handler.post(new Runnable() {

                            public void run() {

                                RequirementsPayload payload = (RequirementsPayload) response.getPayload();

                                // A null or empty list clears the stored requirement. Otherwise
                                // only the first entry is kept.
                                if (payload == null || payload.getRequirements() == null || payload.getRequirements().size() == 0) {
                                    Storage.instance().setRequirement(null); // clear last requirement info
                                } else {
                                    Requirement req = payload.getRequirements().get(0);
                                    Storage.instance().setRequirement(req);
                                }

                                // normal state of the label
                                if (_labelSupporter != null)
                                    _labelSupporter.setLabelState(Label.NORMAL_STATE);

                                // The only place the auth flag becomes true, just before the
                                // broadcast.
                                _isAuthorized = true;

                                raiseOnAuth();
                            }
                        });
					}

				}
		);
	}

	private void processError(Response response) {

        int code = response.getResponceCode();
		UrlScheme scheme = response.getUrlScheme();

		// For example, code 74 in LockingModeDisableSysabexIfBuildNotExist stores the error and
		// broadcasts without a lock screen. Code 74 in any other mode, or any other code, opens
		// the lock screen with the message.
		if (code == 74 && _lockingMode == LockingMode.LockingModeDisableSysabexIfBuildNotExist) {
            Storage.instance().setAuthError(code, scheme, response.getErrorMessage());
			raiseOnAuth();
		} else {
			showLockScreen(response.getErrorMessage(), scheme);
		}
	}

	private void raiseOnAuth() {
		_context.sendBroadcast(new Intent(AUTHORIZED_ACTION));
	}

	private Intent getStartIntent() {
		return new Intent(this._context, SysabexScreen.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("activity_key", ActivityLogic.SPLASH_SCREEN);
	}

    private Intent getScreenshotIntent(String lastScreenShot){

        Intent intent = new Intent(this._context, SysabexScreen.class);
        intent.putExtra("activity_key", ActivityLogic.START);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("screenshot", true);
        intent.putExtra("screenshot_path", lastScreenShot);

        return intent;
    }

	private void makeAuth() {

		if (StringHelper.isNullOrEmpty(ApiKey))
			return;

		// The config is read again on every auth, so a changed file takes effect on the next
		// reInit.
		WebClient.SERVER_URL_FROM_CONFIG_FILE = Config.serverUrl(_context);
		WebClient.auth(getApiKey(), _context, new IWebListener() {

			@Override
			public void onResponse(final Response response) {

                // The reply is moved onto the handler thread, so parseAuthResponse and its UI work
                // run there.
                _handler.post(new Runnable() {
                                  public void run() {
                                      parseAuthResponse(response);
                                  }
                              }
                );
			}
		});
	}

	private void showAuthToast(String userName) {

		if (StringHelper.isNullOrEmpty(userName)) {
			return;
		}

		CharSequence text = "Signed in as " + userName;
		int duration = Toast.LENGTH_SHORT;
		// Kept in a static field so hasToast can hide the label while it shows.
		_toast = Toast.makeText(_context, text, duration);
		_toast.show();
	}

    private void startLibraryWork() {

        if (_isLibraryStarted) return;

        // registerActivityLifecycleCallbacks exists only from API 14, so activity tracking is
        // skipped below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            ActivityTracker.getInstance().init(_appPath, UberTimer.instance(), _handler);
            _utActivityLifecicle = new UTActivityLifecycle();
            _context.registerActivityLifecycleCallbacks(_utActivityLifecicle);
        }

        _isLibraryStarted = true;

        CrashLogger.enableCrashLogging(this, false);

        StateChecker.instance().setListener(this);
        StateChecker.instance().start(_context, UberTimer.instance());

        Logger.getInstance().init(_appPath, UberTimer.instance(), _handler);

        if (_activationMode == ActivationMode.Shake) {
            Log.w("SHAKE_INDICATOR", "Shake indicator initialized");
            ShakeIndicator.instance().start(_context);
            ShakeIndicator.instance().registerListener(this);
        }
        
        // The crash file is read, parsed and posted off the handler thread.
        new Thread(new Runnable() {
            public void run() {
                checkForCrash();
            }
        }).start();
    }

	private static void startLibrary() {
        _instance.startLibraryWork();
	}

	private void checkForCrash() {

		// Nothing is sent if the file is missing, blank, not valid JSON, or does not deserialize
		// to a Crash.
		File crashFile = new File(_appPath + File.separator + CRASH_FILE);

		if (!crashFile.exists())
			return;

		String crashStr = FileUtility.readFileText(crashFile);

		if (StringHelper.isNullOrEmpty(crashStr, true))
			return;

		JSONObject jsObject;

		try {
			jsObject = new JSONObject(crashStr);
		} catch (JSONException e) {

			e.printStackTrace();
			return;
		}

		Crash crash = Crash.desiarialize(jsObject);

		if (crash == null)
			return;

		WebClient.postCrash(crash, _context, new IWebListener() {

			@Override
			public void onResponse(Response response) {
                //ignore
			}
		});
	}

	private void showStartActivity() {

        if (_isLibraryActive)
            return;

        setIsActive(true);

		_context.startActivity(getStartIntent());
	}

	/**
	 * Undoes the work started in startLibraryWork and drops the label. It is called by initialize
	 * before a new instance replaces this one.
	 */
	private void stopWork() {

        SysabexScreen.setIsWaitingForScreenshot(false);
        _takingScreenshot = false;

		CrashLogger.disableCrashLogging();

		_context.unregisterActivityLifecycleCallbacks(_utActivityLifecicle);

		StateChecker.dispose();

		Logger.getInstance().init(_appPath, UberTimer.instance(), _handler);

		ShakeIndicator.instance().dispose();

		UberTimer.dispose();

        if (_labelSupporter != null) {
            _labelSupporter.dispose();
            _labelSupporter = null;
        }
	}


    /**
     * Returns true while another screenshot fits. Otherwise it locks the label at once and posts a
     * toast with the maximum count, unlocking the label after showing it.
     */
    public boolean canScreenshotExecute(final Context context) {
        if (AttachmentHelper.canAddScreenshot())
            return true;

        if (_labelSupporter != null)
            _labelSupporter.setIsLocked(true);

        _handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(
                        context,
                        StringProvider.attachmentNumberWarnMessage(AttachmentHelper.MaxAttachmentCount),
                        Toast.LENGTH_LONG).show();

                if (_labelSupporter != null)
                    _labelSupporter.setIsLocked(false);
            }
        });

        return false;
    }

    //endregion

    public interface IListener {

		void onAuthRequestCompleted(boolean isAuthorized);
	}
}
