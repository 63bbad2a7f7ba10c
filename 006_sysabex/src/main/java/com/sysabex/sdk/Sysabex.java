/*
 * Sets up one shared instance that binds to a service in a separately installed companion package
 * and relays app state to it through raw Binder transactions. initialize first checks three
 * permissions, an attached debugger and an emulator heuristic, then either builds the instance
 * through init and start or forwards new modes over an existing connection. When the bind
 * completes, onServiceConnected pushes offline mode, activation mode, app info, library info, the
 * cache directory, locking mode, log paths and the ignore flag, in that order. Crashes,
 * screenshots and broadcast requests go back through the same connection. If the companion is
 * missing or the bind fails, a full-screen overlay offers an install link and ends the process.
 */
package com.sysabex.sdk;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Debug;
import android.os.Handler;
import android.os.IBinder;
import android.os.Parcel;
import android.util.Base64;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import com.sysabex.common.models.ActivationMode;
import com.sysabex.common.models.AppInfo;
import com.sysabex.common.models.LibraryInfo;
import com.sysabex.common.models.LockingMode;
import com.sysabex.common.utils.TransactCode;
import com.sysabex.sdk.tools.LibraryInfoDownloader;
import com.sysabex.sdk.tools.Log;
import com.sysabex.sdk.tools.MetadataReader;
import com.sysabex.sdk.utility.ActivityTracker;
import com.sysabex.sdk.utility.CrashLogger;
import com.sysabex.sdk.utility.LockScreen;
import com.sysabex.sdk.utility.Logger;
import com.sysabex.sdk.utility.ScreenshotProvider;
import com.sysabex.sdk.utility.StringProvider;
import com.sysabex.sdk.utility.UberTimer;

import java.io.File;
import java.io.Serializable;
import java.util.List;

/**
 * The listener interfaces let CrashLogger and ScreenshotProvider call back into the single
 * instance that init creates.
 */
public class Sysabex implements Serializable, CrashLogger.IListener, ScreenshotProvider.IListener {

    /**
     * Assigned only in init; the static entry points below check it for null before touching the
     * connection.
     */
    private static Sysabex mInstance;
    private static Application mApp;
    /**
     * Set at the end of start. Once true, start returns at once and initialize forwards new modes
     * instead of rebuilding.
     */
    private static boolean mIsStarted = false;
    private static ActivationMode mActivationMode = ActivationMode.Slider;
    private static LockingMode mLockingMode = LockingMode.LockingModeDisableSysabexIfBuildNotExist;
    /**
     * Stays empty when the external cache directory is unavailable. It is sent to the service and
     * used as the base directory for the tracker and logger.
     */
    private static String mAppDir = "";
    /**
     * Read only when the connection sends it on bind, so a change made after binding reaches the
     * service at the next connect.
     */
    private static boolean mOfflineModeEnabled = true;
    //-- service
    private static final String SYSABEX_APP = "com.sysabex.identity";
    /**
     * With SYSABEX_APP this forms the explicit component that getServiceIntent targets.
     * SYSABEX_APP also serves as the broadcast action.
     */
    private static final String SYSABEX_SERVICE = "com.sysabex.identity.services.SysabexService";
    /**
     * Leading field of the string that setupAppInfo encodes into the app id.
     */
    private static final String PLATFORM_TYPE = "2";

    /**
     * Shown in the lock-screen message and opened in a browser by its button.
     */
    private static final String SYSABEX_INSTALL   = "http://beta.sysabex.com/m";

    /**
     * Filled by LibraryInfoDownloader in init and sent on bind. If the download throws, it keeps
     * its earlier value and onResuming is not reached.
     */
    private static LibraryInfo mLibInfo;

    private static boolean mIsIgnore = false;
    public static boolean isIgnored(){
        return mIsIgnore;
    }

    private static AppInfo mAppInfo;

    public static String getAppDir(){
        return mAppDir;
    }

    /**
     * The flag is stored first so a later bind sends the current value. When an instance already
     * exists, the change is also pushed at once; before the binder arrives that send fails and is
     * swallowed.
     */
    public static void setIsIgnored(boolean isIgnored){
        mIsIgnore = isIgnored;

        if (mInstance != null && mInstance.mConnection != null) {
            mInstance.mConnection.sendIsIgnored();
        }
    }

    /**
     * Takes effect only at the next bind, because the value is sent only from onServiceConnected.
     */
    public static void setOfflineModeEnabled(boolean value) {
        mOfflineModeEnabled = value;
    }

    public static synchronized Logger logger() {
        return Logger.getInstance();
    }

    /**
     * Instances come only from init; the constructor registers for the saved-screenshot callback.
     */
    private Sysabex() {
        mScreenshotProvider.setListener(this);
    }

    public static void initialize(Application app) {
        initialize(app, LockingMode.LockingModeDisableSysabexIfBuildNotExist);
    }

    public static void initialize(Application app, LockingMode lockingMode){
        initialize(app, lockingMode, ActivationMode.Slider);
    }


    /**
     * Logging is switched off before anything else. Each early return leaves no instance, so
     * showUtPage, hideUtPage and takeScreenshot do nothing afterwards.
     */
    public static void initialize(Application app, LockingMode lockingMode, ActivationMode activationMode) {
        Log.setEnable(false);
        Log.w("initialize", "");

        if (!checkAllPermissions(app)) return;

        if (Debug.isDebuggerConnected()) {
            return;
        }

        if (isEmulator()) {
            return;
        }

        // Both modes are stored before branching: the fresh path sends them from these statics
        // when the bind completes, and the forwarding path passes them directly.
        mLockingMode = lockingMode;
        mActivationMode = activationMode;

        // When the SDK is already running, new modes go to the existing binder as INIT_CHANGED
        // rather than through a new bind.
        if (mIsStarted && mInstance != null){
            mInstance.mConnection.init(lockingMode, activationMode);
        } else {
            init(app);
        }
    }

    public static void showUtPage(){
        if (mInstance == null || mInstance.mConnection == null) return;
        mInstance.mConnection.openUtPage();
    }

    public static void hideUtPage(){
        if (mInstance == null || mInstance.mConnection == null) return;
        mInstance.mConnection.hideUtPage();
    }

    private static boolean mIsReInit = false;
    /**
     * Checks the binder, not just the connection, so a request made before the bind completes is
     * dropped.
     */
    public static void takeScreenshot() {
        if (mInstance == null || mInstance.mBinder == null) return;
        mInstance.mConnection.takeScreenshot();
    }

    private ScreenshotProvider mScreenshotProvider = new ScreenshotProvider();

    private boolean mIsScreenshotInProgress = false;
    /**
     * The flag is cleared only in onScreenshotSaved, so requests that arrive while a capture is
     * pending are ignored. The timestamp gives each file a distinct name.
     */
    private void saveScreenshot() {

        if (mInstance.mIsScreenshotInProgress) return;

        mInstance.mIsScreenshotInProgress = true;

        mInstance.mScreenshotProvider.takeScreenshot("screenshot" + System.currentTimeMillis(), 55);
    }

    private IBinder mBinder;

    /**
     * The no-argument constructor ties this handler to the looper of the thread that first loads
     * the class.
     */
    private static Handler mHandler = new Handler();

    /**
     * Checks build product and brand values. Any exception while reading them counts as not an
     * emulator.
     */
    private static boolean isEmulator() {
        boolean isEmulator = false;
        try {
            isEmulator = "google_sdk".equals(android.os.Build.PRODUCT)
                    || "sdk".equals(android.os.Build.PRODUCT)
                    || android.os.Build.BRAND.equalsIgnoreCase("generic");
        }catch (Exception ex) {
            ex.printStackTrace();
        }
        return isEmulator;
    }

    /**
     * Waits one second before reporting the path to the service and clearing the in-progress flag.
     * saveScreenshot accepts a new capture only after this runs.
     */
    @Override
    public void onScreenshotSaved(final String path) {

        mHandler.postDelayed(new Runnable(){
            @Override
            public void run() {
                mConnection.screenSaved(path);
                mIsScreenshotInProgress = false;
            }
        }, 1000);
    }

    /**
     * Reports the crash to the service first, then passes it to the previous handler when there is
     * one, so normal crash handling still follows.
     */
    @Override
    public void onCrash(Thread.UncaughtExceptionHandler defaultHandler, Thread thread, Throwable ex, String crash) {
        mConnection.sendCrash(ex, crash);
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }

    /**
     * Each send writes its arguments into a new Parcel and makes a synchronous transact call, with
     * flags 0 and a reply parcel that is never read. Exceptions are printed and swallowed,
     * including the null-binder case before connect.
     */
    private class UtServiceConnection implements ServiceConnection{
        /**
         * The binder is stored first because every send uses it. The order of the sends is the
         * order in which the service receives the initial state.
         */
        public void onServiceConnected(ComponentName name, IBinder service) {
            mBinder = service;
            sendOfflineModeEnabled();
            sendActivationMode();
            sendAppInfo();
            sendLibInfo();
            sendAppDir();
            sendLockingMode();
            sendLogFilePath();
            sendIsIgnored();
        }

        /**
         * Clearing the binder makes takeScreenshot a no-op. Unless reinit is flagged, a disconnect
         * unregisters the receiver and kills the app process.
         */
        public void onServiceDisconnected(ComponentName name) {
            mBinder = null;

            if (!mIsReInit) {
                closeUtService();
                terminate();
            }
        }

        public void sendActivationMode() {
            try {
                Parcel data = Parcel.obtain();
                data.writeSerializable(mActivationMode);
                mBinder.transact(TransactCode.ACTIVATION_MODE.getValue(), data, Parcel.obtain(), 0);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        public void sendOfflineModeEnabled() {
            try {
                Parcel data = Parcel.obtain();
                data.writeInt(mOfflineModeEnabled?1:0);
                mBinder.transact(TransactCode.OFFLINE_MODE.getValue(), data, Parcel.obtain(), 0);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        public void screenSaved(String path) {
            try {
                Parcel data = Parcel.obtain();
                data.writeString(path);
                mBinder.transact(TransactCode.SCREENSHOT_SAVED.getValue(), data, Parcel.obtain(), 0);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        /**
         * A null throwable is dropped without a transaction. writeValue stores a Throwable as a
         * Serializable, followed by the crash text.
         */
        public void sendCrash(Throwable ex, String crash) {
            if (ex == null) {
                return;
            }

            try {
                Parcel data = Parcel.obtain();
                data.writeValue(ex);
                data.writeString(crash);

                mBinder.transact(TransactCode.CRASH.getValue(), data, Parcel.obtain(), 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Sends the cache path, or an empty string when start found no directory.
         */
        private void sendAppDir(){
            Parcel data = Parcel.obtain();
            data.writeString(mAppDir);

            try {
                mBinder.transact(TransactCode.APP_DIR.getValue(), data, Parcel.obtain(), 0);
            } catch (Exception ex){
                ex.printStackTrace();
            }
        }

        /**
         * Carries an empty request. The callers send it only when the binder is non-null.
         */
        private void terminateConnection(){
            try {
                mBinder.transact(TransactCode.TERMINATE.getValue(), Parcel.obtain(), Parcel.obtain(), 0);
            } catch (Exception ex){
                ex.printStackTrace();
            }
        }

        private void takeScreenshot() {
            try {
                mBinder.transact(TransactCode.TAKE_SCREENSHOT.getValue(), Parcel.obtain(), Parcel.obtain(), 0);
            } catch (Exception ex){
                ex.printStackTrace();
            }
        }

        private void sendLibInfo() {
            Parcel data = Parcel.obtain();
            data.writeSerializable(mLibInfo);

            try {
                mBinder.transact(TransactCode.LIB_INFO.getValue(), data, Parcel.obtain(), 0);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        private void sendAppInfo() {
            Parcel data = Parcel.obtain();
            data.writeSerializable(mAppInfo);

            try {
                mBinder.transact(TransactCode.APP_INFO_CODE.getValue(), data, Parcel.obtain(), 0);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        /**
         * Locking mode goes here as an int from value(), but in init as a Serializable, so the
         * service reads each transaction in its own format.
         */
        private void sendLockingMode() {
            Parcel data = Parcel.obtain();
            data.writeInt(mLockingMode.value());

            try {
                mBinder.transact(TransactCode.LOCKING_MODE.getValue(), data, Parcel.obtain(), 0);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        /**
         * A two-element array in fixed order: the activity tracker's log path first, then the
         * logger's.
         */
        private void sendLogFilePath() {
            Parcel data = Parcel.obtain();

            String[] logFilePaths = new String[]{ActivityTracker.getInstance().getLogFilePath(), Logger.getInstance().getLogFilePath()};
            data.writeStringArray(logFilePaths);

            try {
                mBinder.transact(TransactCode.LOG_FILE_PATH.getValue(), data, Parcel.obtain(), 0);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        /**
         * Locking mode is written before activation mode, and the service must read them in that
         * order.
         */
        public void init(LockingMode lockingMode, ActivationMode activationMode) {
            Parcel data = Parcel.obtain();
            data.writeSerializable(lockingMode);
            data.writeSerializable(activationMode);

            try {
                mBinder.transact(TransactCode.INIT_CHANGED.getValue(), data, Parcel.obtain(), 0);
            } catch (Exception ex){
                ex.printStackTrace();
            }
        }

        private void openUtPage(){
            try {
                mBinder.transact(TransactCode.OPEN_UT_PAGE.getValue(), Parcel.obtain(), Parcel.obtain(), 0);
            } catch (Exception ex){
                ex.printStackTrace();
            }
        }

        private void hideUtPage(){
            try {
                mBinder.transact(TransactCode.HIDE_UT_PAGE.getValue(), Parcel.obtain(), Parcel.obtain(), 0);
            } catch (Exception ex){
                ex.printStackTrace();
            }
        }

        public void sendIsIgnored() {
            try {
                Parcel data = Parcel.obtain();
                data.writeInt(mIsIgnore?1:0);
                mBinder.transact(TransactCode.SET_IGNORED.getValue(), data, Parcel.obtain(), 0);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };
    /**
     * Created with each instance, so mConnection is never null once mInstance is set.
     */
    protected UtServiceConnection mConnection = new UtServiceConnection();

    private UTActivityLifecycle mActivityLifecicle;
    private LockScreen mLockScreen;

    /**
     * The instance is started before setupAppInfo and the download, so lifecycle and crash hooks
     * are active early. App and library info are ready before onResuming binds, because the bind
     * sends both. A failed download skips the bind and the lock screen.
     */
    private static void init(Application app) {
        mApp = app;

        mInstance = new Sysabex();
        mInstance.start();
        setupAppInfo(app);

        try {
            mLibInfo = LibraryInfoDownloader.download(app);
            mInstance.onResuming();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The app id is Base64 of platform, package, versionName and versionCode joined by separators,
     * with padding trimmed. Example: package a.b, version 1.0, code 5 gives "2_a.b__1.0__5". If
     * the package lookup fails, both version parts stay empty. An exception earlier, for example
     * in reading the project id, leaves all later fields unset.
     */
    private static void setupAppInfo(Application app) {
        mAppInfo = AppInfo.getInstance();

        try {
            mAppInfo.setApiKey(MetadataReader.readProjectId(app));

            String packageName = app.getPackageName();
            String version = "", versionCode = "";

            try {
                PackageInfo pi = app.getPackageManager().getPackageInfo(packageName, 0);

                version = pi.versionName;
                versionCode = String.valueOf(pi.versionCode);

            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            StringBuilder sb = new StringBuilder();
            sb.append(PLATFORM_TYPE).append("_")
                    .append(packageName).append("__")
                    .append(version).append("__")
                    .append(versionCode);

            String appID = Base64.encodeToString(sb.toString().getBytes(),Base64.NO_WRAP);

            appID = trimAppID(appID);

            mAppInfo.setAppId(appID);
            mAppInfo.setPackageName(packageName);
            mAppInfo.setVersionCode(versionCode);
            mAppInfo.setVersionName(version);
        } catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Drops trailing '=' and newline characters one at a time. Example: "YWI=" becomes "YWI".
     */
    private static String trimAppID(String appID) {
        String outStr = appID;

        char lastChar = appID.charAt(appID.length()-1);
        while (lastChar == '=' || lastChar == '\n'){
            outStr = outStr.substring(0, outStr.length()-1);
            lastChar = outStr.charAt(outStr.length()-1);
        }
        return outStr;
    }

    /**
     * The && chain stops at the first missing permission, so at most one toast appears per call.
     */
    private static boolean checkAllPermissions(Context ctx){
        boolean isAllow =   checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, ctx) &&
                            checkPermission(Manifest.permission.SYSTEM_ALERT_WINDOW, ctx) &&
                            checkPermission(Manifest.permission.GET_TASKS, ctx);

        return isAllow;
    }

    /**
     * The toast text is the StringProvider prefix followed by the raw permission name.
     */
    private static boolean checkPermission(String permission, Context ctx){
        if (ctx.checkCallingOrSelfPermission(permission) != PackageManager.PERMISSION_GRANTED){
            Toast.makeText(ctx, StringProvider.addPermission() + permission, Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    /**
     * The guard makes repeated calls harmless. Activity lifecycle callbacks need API 14, so older
     * devices get no tracking. Crash logging, the timer and the logger start afterwards in every
     * case.
     */
    private void start() {
        if (mIsStarted) return;

        mAppDir = "";
        try {
            File dir = mApp.getExternalCacheDir();
            if(dir != null) {
                mAppDir = dir.getAbsolutePath();
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            ActivityTracker.getInstance().init(getAppDir());
            mActivityLifecicle = new UTActivityLifecycle();
		    mApp.registerActivityLifecycleCallbacks(mActivityLifecicle);
        }

        mIsStarted = true;

        CrashLogger.enableCrashLogging(this, false);

        UberTimer.instance().startTimer(4000, 4000);
        Logger.getInstance().init(getAppDir());
    }

    /**
     * Reacts only to the SYSABEX_APP action with a boolean "screen" extra set to true. It is
     * registered in startUtService and unregistered in the close methods.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (SYSABEX_APP.equals(intent.getAction())) {

                boolean openScreen = intent.getBooleanExtra("screen", false);
                if (openScreen == true) {
                    saveScreenshot();
                }
            }
        }
    };

    /**
     * If the companion is not installed, no bind is attempted. A false result from bindService
     * also leads to the lock screen.
     */
    public void onResuming(){

        if (!isSysabexInstalled() || !startUtService()){
            installRequired();
        }
    }

    /**
     * The button work is posted to mHandler. It removes the overlay, then opens the install link
     * with FLAG_ACTIVITY_NEW_TASK because the start comes from the application context. It then
     * closes the connection and kills the process.
     */
    private void installRequired(){
        String error  = "The application is locked because your Sysabex Hub app is either outdated or not installed. To resolve this, you have to:\n" +
                "1. Uninstall your current version of Sysabex Hub app.\n" +
                "2. Install a new version from " + SYSABEX_INSTALL;

        showLockScreen(error, "Install", new Runnable() {
            @Override
            public void run() {
                mHandler.post(new Runnable(){
                    @Override
                    public void run() {
                        try {
                            WindowManager wm = (WindowManager) mApp.getSystemService(Context.WINDOW_SERVICE);
                            wm.removeViewImmediate(mLockScreen);

                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(SYSABEX_INSTALL));
                            browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mApp.startActivity(browserIntent);

                            closeUtService();
                            terminate();
                        } catch (Exception ex){
                            ex.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    /**
     * Only whether the lookup throws NameNotFoundException matters; the returned info is ignored.
     */
    private boolean isSysabexInstalled(){
        PackageManager pm = mApp.getPackageManager();
        boolean app_installed = false;
        try{
            pm.getPackageInfo(SYSABEX_APP, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    /**
     * Looks for the running process whose name matches the stored package name, which is the app's
     * main process, and kills it. Failures, such as a missing package name, are swallowed.
     */
    private void terminate(){
        if (mApp == null) return;

        try{
            ActivityManager am = (ActivityManager) mApp.getSystemService(Context.ACTIVITY_SERVICE);

            List<ActivityManager.RunningAppProcessInfo> pids = am.getRunningAppProcesses();
            int processId = 0;
            for (int i = 0; i < pids.size(); i++) {
                ActivityManager.RunningAppProcessInfo info = pids.get(i);
                if (info.processName.equalsIgnoreCase(mAppInfo.getPackageName())) {
                    processId = info.pid;
                    break;
                }
            }

            android.os.Process.killProcess(processId);

        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * A failure to register the receiver does not stop binding. startService comes before
     * bindService, so the service is started as well as bound. The result is the value bindService
     * returns.
     */
    private boolean startUtService(){
        try{
            registerReceiver();
        }catch (Exception ex){
            ex.printStackTrace();
        }

        Intent intent = getServiceIntent();
        intent.putExtra("started", true);
        mApp.startService(intent);

        return mApp.bindService(intent, mConnection, Context.BIND_IMPORTANT);
    }

    /**
     * Unregistering throws if the receiver was never registered; that is caught so the terminate
     * request can still be sent.
     */
    private void closeUtService(){
        try {
            mApp.unregisterReceiver(mReceiver);
        } catch (Exception e){
            e.printStackTrace();
        }

        if (mBinder != null){
            mConnection.terminateConnection();
        }
    }

    /**
     * Performs the same steps as closeUtService.
     */
    private void closeForReloadService(){
        try {
            mApp.unregisterReceiver(mReceiver);
        } catch (Exception e){
            e.printStackTrace();
        }

        if (mBinder != null){
            mConnection.terminateConnection();
        }
    }

    /**
     * The explicit component targets the companion package's service class directly.
     */
    private Intent getServiceIntent(){
        Intent i = new Intent();
        i.setComponent(new ComponentName(SYSABEX_APP, SYSABEX_SERVICE));
        return i;
    }

    /**
     * Builds a full-screen translucent overlay of type TYPE_PRIORITY_PHONE, which relies on the
     * SYSTEM_ALERT_WINDOW check in initialize. A back press closes the connection and kills the
     * process. If adding the view fails, the error is swallowed and the app keeps running without
     * the overlay.
     */
    private void showLockScreen(String error, String buttonText, Runnable callback){
        try {
            WindowManager wm = (WindowManager) mApp.getSystemService(Context.WINDOW_SERVICE);

            WindowManager.LayoutParams params = new WindowManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.TYPE_PRIORITY_PHONE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);

            mLockScreen = new LockScreen(mApp, error, buttonText, callback);
            mLockScreen.setListener(new LockScreen.OnBackPressed() {
                @Override
                public void onBackPressed() {
                    closeUtService();
                    terminate();
                }
            });

            wm.addView(mLockScreen, params);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The filter's action is the companion package name. Nothing is registered while mApp is null.
     */
    private void registerReceiver(){
        if (mApp != null){
            IntentFilter filter = new IntentFilter(SYSABEX_APP);
            mApp.registerReceiver(mReceiver, filter);
        }
    }

}
