package com.sysabex.sdk;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.Window;

import java.util.HashMap;
import java.util.Map;

/**
 * Wraps each resumed activity's window callback in a UTCallBack and puts the original back when
 * the activity stops.
 */
class UTActivityLifecycle implements Application.ActivityLifecycleCallbacks {

    private final static String LIBRARY_PACKAGE_NAME = "com.sysabex";

    private Window.Callback oldActivityCallBack;
    private Map<Integer, Window.Callback> callbacks = new HashMap<Integer, Window.Callback>();

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Activities whose local class name contains the library package are never wrapped.
        if (!activity.getLocalClassName().contains(LIBRARY_PACKAGE_NAME) && !callbacks.containsKey(activity.hashCode())) {
            oldActivityCallBack = activity.getWindow().getCallback();
            // Keyed by hashCode, so the original callback is kept per activity instance until it
            // stops; a resume after a pause alone finds the activity still wrapped.
            callbacks.put(activity.hashCode(), oldActivityCallBack);
            activity.getWindow().setCallback(new UTCallBack(activity, oldActivityCallBack));
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (!activity.getLocalClassName().contains(LIBRARY_PACKAGE_NAME)) {
            // The entry is removed here, so a second stop without a resume in between restores
            // nothing.
            Window.Callback oldCallback = callbacks.remove(activity.hashCode());
            if (oldCallback != null) {
                activity.getWindow().setCallback(oldCallback);
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

}
