/*
 * Produces a device identifier. The real id comes from the telephony device id on phones and from
 * the secure Android ID on large screens. When that is null, empty or all zeros, a random id is
 * read from CacheProvider, or created and stored there.
 */
package com.sysabex.common.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.util.UUID;

public class DeviceInfo {

    private static final String _udidKey = "udid_key";

    public static String getUdid(Context context) {

        String udid = getRealUdid(context);
        // Removing every zero turns ids such as "0000" into "", while "01a0" becomes "1a" and
        // passes.
        String testUdid = udid == null ? null : udid.replace("0", "");

        // An id made only of zeros is treated as missing
        if (testUdid != null && !testUdid.isEmpty()) {
            return udid;
        }

        // Shared through CacheProvider, which can read the preferences of another package.
        udid = CacheProvider.getInstance().getString(context, _udidKey);
        if (udid != null) {
            return udid;
        }

        // A random UUID with its dashes removed, 32 hex characters. putString only stores it
        // inside the writable package, so elsewhere a new id can come back on every call.
        UUID uuid = UUID.randomUUID();
        udid = uuid.toString().replace("-", "");

        CacheProvider.getInstance().putString(context, _udidKey, udid);
        return udid;
    }

    public static String getRealUdid(Context context) {

        return isTablet(context) ? DeviceInfo.getTabletUdId(context) : DeviceInfo.getPhoneUdId(context);
    }

    private static String getPhoneUdId(Context context) {
        String result = "";

        try {

            // Any exception here is swallowed and the result stays "".
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            result = tm.getDeviceId();

        } catch (Exception e) {
        }

        return result;
    }

    private static String getTabletUdId(Context context) {
        String result = "";

        try {

            result = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

        } catch (Exception e) {

        }

        return result;
    }

    /**
     * Large and extra-large layouts count as tablets; the size bits are masked out of screenLayout
     * before the comparison.
     */
    private static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static DisplayMetrics getMetric(Context context) {

        return context.getResources().getDisplayMetrics();
    }
}
