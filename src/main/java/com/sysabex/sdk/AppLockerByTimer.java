/*
 * Every five seconds, starting five seconds after construction, checks which activity is on top of
 * the current task. Depending on the result it either calls reInit on the locked SDK or marks the
 * SDK inactive. Each check is posted to a Handler, so it runs on the thread that built the locker
 * rather than on the Timer thread.
 */
package com.sysabex.sdk;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Handler;

import com.sysabex.sdk.activity.LockActivityLogic;
import com.sysabex.sdk.tools.AppInfo;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public final class AppLockerByTimer implements IAppLocker {

    private Application _application;
    private Handler _handler;
    private Timer _timer;

    public AppLockerByTimer(Application application) {
        // The no-argument Handler binds to the constructing thread's Looper, so the locker must be
        // built on a thread that has one.
        _handler = new Handler();
        _application = application;
        startTimer(5000, 5000);
    }

    private void startTimer(long delay, long period) {
        _timer = new Timer();
        _timer.schedule(new TimerTask() {
            @Override
            public void run() {
                _handler.post(new Runnable() {
                    public void run() {

                        try {
                            ActivityManager am = (ActivityManager) _application.getSystemService(Context.ACTIVITY_SERVICE);
                            List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
                            // Any failure, such as get(0) on an empty task list, is swallowed, and
                            // the check runs again on the next tick.
                            String activityName = taskInfo.get(0).topActivity.getClassName();

                            // Re-initializes when the app is in the foreground and locked, and
                            // either the top activity is not the screen class or that screen's
                            // logic is not a LockActivityLogic.
                            if (!AppInfo.isAppInBackground(_application) && Sysabex.getIsLocked() && (!activityName.equalsIgnoreCase("com.sysabex.sdk.SysabexScreen") || !(SysabexScreen.getLogic() instanceof LockActivityLogic))) {
                                Sysabex.reInit();
                            } else {
                                if (!activityName.equalsIgnoreCase("com.sysabex.sdk.SysabexScreen") && !AppInfo.isAppInBackground(_application)) {
                                    Sysabex.setIsActive(false);
                                }
                            }
                        } catch (Exception ignore) {
                        }
                    }
                });
            }
        }, delay, period);
    }

    @Override
    public void destroy() {
        try {
            if (_timer == null){
                return;
            }
            // Cancelling stops all future ticks. This class never reschedules, so a destroyed
            // locker stays stopped.
            _timer.cancel();
        } catch (Exception ignore) {
        }
    }
}
