/*
 * Returns the lifecycle-based locker on SDK 14 and above, and the polling timer locker on older
 * devices.
 */
package com.sysabex.sdk;

import android.app.Application;

public class AppLockerFactory {
    public IAppLocker getLocker(Application application) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            return new AppLockerByActivityLifecycle(application);
        }

        return new AppLockerByTimer(application);
    }
}
