/*
 * Holds one static instance that signs the app in with a key read by MetadataReader under the tag
 * sysabex_project_id and, once signed in, starts the SDK's background services. initialize builds
 * the instance, and its constructor stores the app, finds the data directory and calls makeAuth.
 * The server reply is posted to the main Handler and handled by parseAuthResponse, which either
 * sends errors to processError or fills Storage, starts tracking, crash logging and the state and
 * shake listeners, then asks for in-progress requirements. Once that reply arrives it marks itself
 * authorized and broadcasts AUTHORIZED_ACTION. Static flags shared by these methods stop setup
 * from repeating, gate crash and state reporting, and track whether a SysabexScreen is already
 * open.
 */
package com.sysabex.sdk;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Debug;
import android.os.Handler;
import android.widget.Toast;

import com.sysabex.common.settings.Config;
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
import com.sysabex.sdk.utility.CrashLogger;
import com.sysabex.sdk.utility.Logger;
import com.sysabex.sdk.utility.ShakeIndicator;
import com.sysabex.sdk.utility.StateChecker;
import com.sysabex.sdk.utility.UberTimer;
import com.sysabex.sdk.view.CrashSender;
import com.sysabex.sdk.view.MessageDialogUtils;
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

public final class Sysabex implements StateChecker.IListener, ShakeIndicator.IListener, IUbertesterListener, CrashLogger.IListener {

	/**
	 * Set only by initialize; reInit, showLockScreen, processResponseIfError and setIsLocked read
	 * it without a check, so initialize must run before them.
	 */
	private static Sysabex _instance;
	private static final String CRASH_FILE = "crashfile.txt";
	
	private static String API_KEY;
	private Application _app;
	private String _packageName;
	private boolean _isLibraryActive = false;
	private ActivateMode _openMode;
	/**
	 * Starts true and is cleared by the constructor, so onCrash and onStateChanged do nothing
	 * until an instance exists, or again after setIsIgnored(true).
	 */
	private static boolean _ignore = true;
	/**
	 * Set once by initialize; later calls return early, so at most one instance is built per
	 * process.
	 */
	private static boolean _isInited = false;
	
	private ViewInjector _labelSupporter;
	
	private static IAppLocker _appLocker;
	
    private static boolean _isLocked = false;
    /**
     * Created when the class is first loaded, so it binds to the Looper of that thread; every web
     * reply is posted through it so auth handling and UI work run there.
     */
    private static Handler _handler = new Handler();
	private static boolean _isAuthorized = false;
	private static boolean _isLibraryStarted = false;
	private static Toast _toast;
	
	public static interface IListener {
		void onAuthRequestCompleted(boolean isComleted);
	}
	
	private static LockingMode _lockingMode = LockingMode.LockingModeDisableSysabexIfBuildNotExist;
	
	private UTActivityLifecycle _utActivityLifecicle;

	public static final String AUTHORIZED_ACTION = "com.sysabex.sdk.AUTHORIZED";
	
	/**
	 * Copies the active flag onto the label's lock, so setLabel keeps the floating label hidden
	 * while a SysabexScreen is open; with no label only the flag changes.
	 */
	private void setIsLibraryActive(boolean isActive){
		_isLibraryActive = isActive;
		if(null == _labelSupporter) 
			return;
		_labelSupporter.setIsLocked(isActive);
	}
	
	/**
	 * Clears the lock and auth flags, reloads saved screenshot paths, then clears attachments
	 * before sending a new sign-in; the reply arrives later on _handler, after setIsActive(false)
	 * has already run.
	 */
	public static void reInit(){
		
		setIsLocked(false);
		_isAuthorized = false;
		
		AttachmentHelper.getInstance(_instance._app).loadPathsOfSavedScreenShots();
		AttachmentHelper.getInstance(_instance._app).clearAttachments();
		
		_instance.makeAuth();
		setIsActive(false);
	}
	
	private Sysabex(String api_key, Application app, ActivateMode mode){
		_isAuthorized = false;
		
		Log.w("Sysabex", "");
		
		// The app locker is static and created only when absent; destroy() nulls it, so a
		// constructor after destroy builds a fresh one.
		if(_appLocker == null){
			Log.w("Sysabex::_appLocker", "_appLocker==null");
			AppLockerFactory lockerFactory = new AppLockerFactory();
			_appLocker = lockerFactory.getLocker(app);
		}
		
		_openMode = mode;
		_app = app;
		_ignore = false;
		
		Log.w("Sysabex::app.getPackageManager()", "before");
		
		PackageManager pm = app.getPackageManager();
		_packageName =  app.getPackageName();
		
		Log.w("Sysabex::app.getPackageManager()", _packageName);
		                       
		WebClient.setContext(_app);
		
		try {
			PackageInfo pInfo = pm.getPackageInfo(_packageName, 0);
			// _appPath is the app's private data directory, used later by checkForCrash,
			// ActivityTracker and Logger; a failed lookup only logs and leaves it unset.
			_appPath = pInfo.applicationInfo.dataDir;
			Log.w("Sysabex::_appPath", _appPath);
			
		} catch (PackageManager.NameNotFoundException e) {
			Log.w("Sysabex::NameNotFoundException", e.getMessage());
		}
		
		AttachmentHelper.getInstance(_app).loadPathsOfSavedScreenShots();
		
		API_KEY = api_key;
		makeAuth();
		
		// Only Buttons mode gets the floating label, and initialize always passes Buttons.
		if (_openMode != ActivateMode.Buttons)
			return;
		
		_labelSupporter = new ViewInjector();
		_labelSupporter.setListener(this);
		// The label's screenshot tap asks this first; when AttachmentHelper refuses another
		// screenshot, the label is locked while the alert shows, unlocked by its dismiss callback,
		// and the capture is skipped by returning false.
		_labelSupporter.setCanScreenshotExecute(new ViewInjector.ICanScreenshotExecute() {
			
			@Override
			public boolean canExecute(final Context context) {
				if(!AttachmentHelper.canAddScreenshot()){
					_labelSupporter.setIsLocked(true);
					MessageDialogUtils.showAlertDialog(context, StringProvider.attachmentNumberWarnMessage(4), new Runnable() {
						
						@Override
						public void run() {
							_labelSupporter.setIsLocked(false);
						}
					}, false);
					return false;
				}
				return true;
			}
		});
	}
	
	/**
	 * Runs on the handler thread. A nonzero code puts the label in state 2 and hands off to
	 * processError. On success Storage is filled before startLibrary, because onStateChanged and
	 * the requirements call below read the access token from it.
	 */
	private void parseAuthResponse(Response response){
		if(response.getResponceCode() != 0) {
			if(_labelSupporter != null)
				_labelSupporter.setLabelState(2);
			processError(response);
			
			return;
		}
		
		AuthPayload payload = (AuthPayload) response.getPayload();
		
		Storage.instance().init(payload);
		
		if(Storage.instance().getUser() != null){
			showAuthToast(Storage.instance().getUser().getFullName());
		}
		
		startLibrary();
		
		// Without a user the requirements are asked for with no uid.
		WebClient.requirements(Storage.instance().getAccessToken(), Storage.instance().getUser() != null ? Storage.instance().getUser().getID() : null, 0, RequirementStatus.InProgress, new IWebListener() {
			
			@Override
			public void onResponse(final Response response) {
				_handler.post(new Runnable() {
					
					@Override
					public void run() {
						RequirementsPayload payload = (RequirementsPayload) response.getPayload();
						// A missing or empty list clears any stored requirement; otherwise only
						// the first requirement returned is kept.
						if(payload == null || payload.getRequirements() == null || payload.getRequirements().size() == 0) {
							Storage.instance().setRequirement(null);
						}
						else {
							Requirement req = (Requirement) payload.getRequirements().get(0);
							Storage.instance().setRequirement(req);
						}
						
						if(_labelSupporter != null)
							_labelSupporter.setLabelState(1);
						
						// Authorization is marked and broadcast only here, after the requirements
						// reply, so isInitialized stays false between sign-in and this reply.
						_isAuthorized = true;
						raiseOnAuth();
					}
				});
				
			}
		});
	}
	
	/**
	 * Only code 74 under LockingModeDisableSysabexIfBuildNotExist is stored in Storage and
	 * broadcast without a lock screen, and _isAuthorized stays false; any other code, or 74 under
	 * another mode, opens the lock screen.
	 */
	private void processError(Response response){
		int errorCode = response.getResponceCode();
		UrlScheme scheme = response.getUrlScheme();
		if(errorCode == 74 && _lockingMode == LockingMode.LockingModeDisableSysabexIfBuildNotExist){
			Storage.instance().setAuthError(errorCode, scheme, response.getErrorMessage());
			raiseOnAuth();
		}
		else {
			showLockScreen(response.getErrorMessage(), scheme);
		}
	}
	
	/**
	 * Lets other SDK code run an error response through the same lock decision as sign-in.
	 */
	public static void processResponseIfError(Response response){
		_instance.processError(response);
	}
	
	public static boolean isInitialized(){
		return _isAuthorized;
	}
	
	private void raiseOnAuth(){
		_app.sendBroadcast(new Intent(AUTHORIZED_ACTION));
	}
	
	/**
	 * activity_key tells SysabexScreen which screen to show: 8 here, 1 for screenshots, 7 for the
	 * lock screen. FLAG_ACTIVITY_NEW_TASK is needed because these start from the Application
	 * context.
	 */
	private Intent getStartIntent(){
		return new Intent(_app, SysabexScreen.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("activity_key", 8);
	}
	
	private Intent getScreenshotIntent(String lastScreenShot){
		final Intent i = new Intent(_app, SysabexScreen.class);
		i.putExtra("activity_key", 1);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.putExtra("screenshot", true);
		i.putExtra("screenshot_path", lastScreenShot);
		return i;
	}
	

    /**
     * Locking also locks the label, but unlocking leaves the label's lock as it is; that is
     * cleared by setIsActive(false) or the screenshot callbacks.
     */
    public static void setIsLocked(boolean locked) { 
    	_isLocked = locked; 
    	if(_isLocked && _instance._labelSupporter != null) 
    		_instance._labelSupporter.setIsLocked(true);
    }
    
    public static boolean getIsLocked() { return _isLocked; }
	
	/**
	 * An empty key means no sign-in, so startLibraryWork never runs. The server URL is read from
	 * Config again before each request.
	 */
	private void makeAuth(){
		if(StringHelper.isNullOrEmpty(API_KEY)) return;
		
		WebClient.SERVER_URL_FROM_CONFIG_FILE = Config.serverUrl(_app);
		
		WebClient.auth(getApiKey(), _app, new IWebListener() {
			
			@Override
			public void onResponse(final Response response) {
				_handler.post(new Runnable() {
					
					@Override
					public void run() {
						parseAuthResponse(response);
					}
				});
			}
		});
		
	}
	
	/**
	 * Kept in a static field so hasToast can tell whether it is still on screen; setLabel holds
	 * the label back until it is gone.
	 */
	private void showAuthToast(String userName){
		if(StringHelper.isNullOrEmpty(userName)) return;
		_toast = Toast.makeText(_app, "Signed in as " + userName, Toast.LENGTH_SHORT);
		_toast.show();
	}
	
	/**
	 * Any exception while asking, such as a toast without a view, counts as no toast.
	 */
	public static boolean hasToast(){
		try {
			if(_toast != null && _toast.getView().isShown())
				return true;
			return false;
		} catch (Exception e) { return false; }
	}
	
	/**
	 * Guarded by _isLibraryStarted, so a later successful sign-in after reInit does not register
	 * callbacks and listeners twice. Lifecycle callbacks exist from API 14, so older systems skip
	 * activity tracking. The crash check runs on its own thread to keep file reading off the
	 * handler thread.
	 */
	private void startLibraryWork(){
		 if(_isLibraryStarted) return;
		 
		 if(android.os.Build.VERSION.SDK_INT >= 14) {
			ActivityTracker.getInstance().init(_appPath, UberTimer.instance(), _handler);
			_utActivityLifecicle = new UTActivityLifecycle();
			
			_app.registerActivityLifecycleCallbacks(_utActivityLifecicle);
		 }
		
		_isLibraryStarted = true;
		// enable crash logging
		CrashLogger.enableCrashLogging(this, false);
		
		StateChecker.instance().setListener(this);
		StateChecker.instance().start(_app, UberTimer.instance());
		
		Logger.getInstance().init(_appPath, UberTimer.instance(), _handler);
		
		ShakeIndicator.instance().start(_app);
		ShakeIndicator.instance().registerListener(this);
			
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				checkForCrash();
			}
		}).start();
	}
	
	 private static void startLibrary() {
		 _instance.startLibraryWork();
	 }
	 
	 /**
	  * Returns without posting if the file is missing, blank, not valid JSON, or cannot be turned
	  * into a Crash; otherwise it posts the crash and ignores the reply.
	  */
	 private void checkForCrash(){
		 final File crashFile = new File(_appPath + File.separator + CRASH_FILE);
		 if(!crashFile.exists()) return;
		 String crashStr = FileUtility.readFileText(crashFile);
		 
		 if(StringHelper.isNullOrEmpty(crashStr, true)) return;
		 
		 JSONObject jsObject;
		try {
			jsObject = new JSONObject(crashStr);
		}
		catch (JSONException e) {
			e.printStackTrace();
			return;
		}
		 Crash crash = Crash.desiarialize(jsObject);
		 if(crash == null) return;
		 WebClient.postCrash(crash, _app, new IWebListener() {
			
			@Override
			public void onResponse(Response response) {
			}
		});
	}
	
	/**
	 * Opens the lock screen with the message and URL scheme. setIsActive(false) runs only when a
	 * label exists.
	 */
	public static void showLockScreen(String errorMessage, UrlScheme scheme){
		final Intent i = new Intent(_instance._app, SysabexScreen.class);
		i.putExtra("activity_key", 7);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.putExtra("com.sysabex.lib.Message", errorMessage);
		i.putExtra("url_scheme", scheme);
		_instance._app.startActivity(i);
		
		if(_instance._labelSupporter == null) {
			return;
		}
		
		setIsActive(false);
	}
	
	
	public static void destroyAppLocker(){
		if(_appLocker == null) return;
		_appLocker.destroy();
		_appLocker = null;
	}

	@Override
	public void onCrash(Thread.UncaughtExceptionHandler p, Thread th, Throwable ex, final String logs) {
		if(_ignore) return;
		
		final CrashSender crashSender = new CrashSender();
		crashSender.send(p, th, ex, logs, _app);
	}

	private static String _appPath;
	

	@Override
	public void onStateChanged(boolean state, long timeNow) {
			if(_ignore) return;
			
			final String stateStr = state?"resume":"suspend";
			WebClient.trackState(Storage.instance().getAccessToken(), stateStr, timeNow, null);			
	}

	@Override
	public void onShake() {
	}

	/**
	 * The flag is set before the activity starts, so a second label tap during launch opens
	 * nothing.
	 */
	private void showStartActivity(){
		if(_isLibraryActive) {
			return;
		}
		setIsActive(true);
		_app.startActivity(getStartIntent());
	}
	
	public static String getApplicationDir(){
		return _appPath;
	}
	
	/**
	 * Does nothing until initialize has built the instance.
	 */
	public static void setIsActive(boolean isActive){
		if(_instance == null) {
			return;
		}
		
		_instance.setIsLibraryActive(isActive);
	}
	
	
	public static synchronized Logger logger(){
		return Logger.getInstance();
	}
	
	// ===========================================================
	// Public methods
	// ===========================================================

	public static void initialize(Application app){
		initialize(app, LockingMode.LockingModeDisableSysabexIfBuildNotExist);
	}
	
	/**
	 * Returns early when already initialized or when a debugger is attached, so no sign-in runs
	 * under a debugger. destroy() drops any old app locker before the constructor makes a new one.
	 */
	public static void initialize(Application app, LockingMode lockingMode){
		Log.setEnable(false);
		
		Log.w("initialize", "");
		
		if(_isInited || Debug.isDebuggerConnected()) return;
		
		Log.w("initialize::app != null", String.valueOf(app!=null));
		Log.w("initialize", String.valueOf(_isInited));
		
		if(_isInited) return;
		_lockingMode = lockingMode;
		_isInited = true;
		Sysabex.destroy();
		// A missing or empty key still builds the instance, but makeAuth then sends no request.
		String apikey = MetadataReader.readTag(app, "sysabex_project_id");
		
		Log.w("initialize::apikey", apikey);
		
		_instance = new Sysabex(apikey, app, ActivateMode.Buttons);
	}

	public static boolean isIgnored() {
		return _ignore;
	}

	public static void setIsIgnored(boolean _ignor) {
		_ignore = _ignor;
	}

	public static String getApiKey() {
		return API_KEY;
	}

	@Override
	public void onOpen() {
		showStartActivity();
	}

	@Override
	public void onScreenshot(String savedScreensotPath) {
		if(_isLibraryActive) { 
			return;
		}
		setIsActive(true);
		_app.startActivity(getScreenshotIntent(savedScreensotPath));
	}

	/**
	 * Releases the app locker and clears the lock flag; _instance and the started services stay as
	 * they are.
	 */
	public static void destroy() {
		destroyAppLocker();
		_isLocked = false;
	}
	
}
