/*
 * Replaces each resumed activity's window callback with a UTCallBack that wraps the original, and
 * puts the original back when that activity stops. The map, keyed by activity hashCode, records
 * which activities are wrapped, so repeated resumes don't stack wrappers. Activities whose local
 * class name contains the library package string are left alone.
 */
package com.sysabex.sdk;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.Window;

import java.util.HashMap;
import java.util.Map;

class UTActivityLifecycle implements Application.ActivityLifecycleCallbacks {
    private static final String LIBRARY_PACKAGE_NAME = "com.sysabex";
    /**
     * Holds only the most recently wrapped original; restoring relies on the map instead.
     */
    private Window.Callback oldActivityCallBack;

    private Map<Integer, Window.Callback> callbacks = new HashMap<Integer, Window.Callback>();


    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (!activity.getLocalClassName().contains(LIBRARY_PACKAGE_NAME) && !callbacks.containsKey(activity.hashCode())){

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
        if (!activity.getLocalClassName().contains(LIBRARY_PACKAGE_NAME)){

            // Removing the entry lets a later resume wrap the activity again; a null result means
            // it was never wrapped.
            Window.Callback oldCallback = callbacks.remove(activity.hashCode());
            if(oldCallback != null){
                activity.getWindow().setCallback(oldCallback);
            }
        }

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
