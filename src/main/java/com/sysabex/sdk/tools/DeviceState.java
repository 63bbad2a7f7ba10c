/*
 * Static probes of device state: emulator detection, free memory and disk space, connection name,
 * and whether the location providers are on. Each call queries the system afresh and keeps no
 * state.
 */
package com.sysabex.sdk.tools;

import android.app.ActivityManager;
import android.content.Context;
import android.location.LocationManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public class DeviceState {

    public enum LocationServiceStatus {
        Yes,
        No,
        UNKNOWN
    }

    public static boolean isEmulator() {

        // True when the product name is one of two SDK builds or the brand is "generic" in any
        // letter case.
        if ("google_sdk".equals(Build.PRODUCT) || "sdk".equals(Build.PRODUCT)
                || Build.BRAND.equalsIgnoreCase("generic")) {

            return true;
        }

        return false;
    }

    public static long getAvailMemory(Context context) {

        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(mi);

        return mi.availMem;
    }

    public static String getConnectionName(Context context) {

        return Connectivity.connectionName(context);
    }

    public static long getFreeDiscSpace() {

        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());

        // Casts both factors to long before multiplying: 1,000,000 blocks of 4096 bytes give
        // 4,096,000,000, which is beyond the int range.
        return (long) stat.getAvailableBlocks() * (long) stat.getBlockSize();
    }

    static public LocationServiceStatus locationServiceStatus(Context context) {

        try {
            LocationManager lm = (LocationManager) context
                    .getSystemService(Context.LOCATION_SERVICE);

            if (lm == null) {

                return LocationServiceStatus.UNKNOWN;
            }

            boolean gpsEnabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean networkEnabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            // Yes only when both the GPS and network providers are on. One of the two alone counts
            // as No, and any exception gives UNKNOWN.
            return (gpsEnabled && networkEnabled) ? LocationServiceStatus.Yes : LocationServiceStatus.No;

        } catch (Exception exc) {

            return LocationServiceStatus.UNKNOWN;
        }
    }
}
