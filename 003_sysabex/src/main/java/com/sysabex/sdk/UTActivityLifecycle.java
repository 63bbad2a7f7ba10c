/*
 * A single shared lifecycle listener hooks every resumed activity whose local class name lacks
 * "com.sysabex". The first time such an instance resumes, it wraps the window callback in
 * UTCallBack and keeps the original in a map keyed by the activity's hashCode. It then registers a
 * configuration-change receiver and reports an "activate" action. Pause unregisters the receiver
 * and stop puts the original callback back. Each resume must therefore be followed by a pause
 * before the receiver is registered again.
 */
package com.sysabex.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Window;

import com.sysabex.common.utils.DeviceState;
import com.sysabex.sdk.actions.ActivityActionReader;

import java.util.HashMap;
import java.util.Map;

class UTActivityLifecycle implements Application.ActivityLifecycleCallbacks
{
    private static UTActivityLifecycle sInstance;
    private static final String LIBRARY_PACKAGE_NAME = "com.sysabex";

    /**
     * Created lazily on the first call and reused after that.
     */
    public static UTActivityLifecycle instance() {
        if (sInstance == null) {
            sInstance = new UTActivityLifecycle();
        }
        return sInstance;
    }

    private Activity mCurrentActivity;
    private Map<Integer, Window.Callback> callbacks = new HashMap<Integer, Window.Callback>();
    /**
     * Holds only the most recently wrapped activity's original callback; the map is what
     * onActivityStopped restores from.
     */
    private Window.Callback oldActivityCallBack;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

        // The containsKey test keeps a second UTCallBack from wrapping one that is already
        // installed.
        if (!activity.getLocalClassName().contains(LIBRARY_PACKAGE_NAME) && !callbacks.containsKey(activity.hashCode()))
        {
            oldActivityCallBack = activity.getWindow().getCallback();
            // The original callback is keyed by hashCode, so it is kept per activity instance until
            // it stops; a resume after a pause alone finds the activity still wrapped.
            callbacks.put(activity.hashCode(), oldActivityCallBack);

            activity.getWindow().setCallback(new UTCallBack(activity, oldActivityCallBack));
        };

        // The receiver reports against this field, so a configuration change is attributed to the
        // last resumed activity.
        mCurrentActivity = activity;

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_CONFIGURATION_CHANGED);
        activity.registerReceiver(mBroadcastReceiver, intentFilter);

        trackActivity(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // This undoes the registration made in onActivityResumed on the same activity;
        // unregistering a receiver that is not registered throws IllegalArgumentException.
        activity.unregisterReceiver(mBroadcastReceiver);

    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (!activity.getLocalClassName().contains(LIBRARY_PACKAGE_NAME))
        {
            // remove returns null for an activity that was never wrapped, and then the window is
            // left untouched; otherwise the window stops routing through UTCallBack.
            Window.Callback old = callbacks.remove(activity.hashCode());

            if (old != null)
            {
                activity.getWindow().setCallback(old);
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    private void trackActivity(Activity activity)
    {
        try{
            // The orientation string is read fresh on each call, so a rotation is reported with
            // its new value.
            ActivityActionReader actionReader = new ActivityActionReader(DeviceState.getOrientation(activity));
            actionReader.setParent(activity);
            actionReader.performAction("activate");
        }
        catch(Exception ex){
            ex.printStackTrace();
        }

    }

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CONFIGURATION_CHANGED))
            {
                trackActivity(mCurrentActivity);
            }
        }
    };
}
