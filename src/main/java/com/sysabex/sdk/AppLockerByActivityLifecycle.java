package com.sysabex.sdk;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.sysabex.sdk.activity.LockActivityLogic;

/**
 * The rule of AppLockerByTimer, checked each time an activity comes to the front instead of on a
 * timer: a locked SDK signs in again unless its lock screen is showing, and a host activity in
 * front clears the SDK's active flag.
 */
public final class AppLockerByActivityLifecycle implements IAppLocker, Application.ActivityLifecycleCallbacks {

    private Application _application;

    /**
     * Registers at construction. destroy must run to unregister, or the callbacks keep firing.
     */
    public AppLockerByActivityLifecycle(Application application) {
        _application = application;
        _application.registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        boolean isSysabexScreen = activity instanceof SysabexScreen;

        // reInit clears the lock before signing in again, so later resumes do not repeat it until
        // something locks again.
        if (Sysabex.getIsLocked() && (!isSysabexScreen || !(SysabexScreen.getLogic() instanceof LockActivityLogic))) {
            Sysabex.reInit();
        } else if (!isSysabexScreen) {
            Sysabex.setIsActive(false);
        }
    }

    @Override
    public void destroy() {
        _application.unregisterActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
