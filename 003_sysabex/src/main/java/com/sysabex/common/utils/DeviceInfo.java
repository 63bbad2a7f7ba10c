/*
 * Produces a device identifier and screen metrics. getUdid first asks getRealUdid, which chooses
 * by screen size between the phone's TelephonyManager device ID and the Secure ANDROID_ID. If that
 * yields nothing usable, it falls back to a random ID kept in CacheProvider under udid_key, so the
 * same value comes back on later calls.
 */
package com.sysabex.common.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.util.UUID;

public class DeviceInfo {

    private static final String _udidKey = "udid_key";

    public static String getUdid(Context context) {
        String udid = getRealUdid(context);
        // A null or empty real ID also gives an empty test string, so it takes the fallback path
        // too; "000000000000000" becomes "" the same way.
        String testUdid = udid != null ? udid.replace("0", "") : "";    //check if IMEI includes only zeros
        if (testUdid == null || testUdid.isEmpty()) {
            udid = CacheProvider.getInstance().getString(context, _udidKey);
            if (udid == null) {
                UUID uuid = UUID.randomUUID();
                // UUID.toString gives 36 characters with four dashes, so the stored ID is 32 hex
                // characters.
                udid = uuid.toString().replace("-", "");
                CacheProvider.getInstance().putString(context, _udidKey, udid);
            }
        }
        return udid;
    }

    public static String getRealUdid(Context context) {
        if (isTablet(context))
            return getTabletUdId(context);
        else
            return getPhoneUdId(context);
    }

    private static String getPhoneUdId(Context context) {
        try {
            final TelephonyManager tm = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
            return tm.getDeviceId();
        }
        catch (Exception e) {
            return "";
        }
    }

    private static String getTabletUdId(Context context) {
        try {
            return android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
        }
        catch (Exception e) {
            return "";
        }
    }

    private static boolean isTablet(Context context) {
        // Masking keeps only the size bits, so both LARGE and XLARGE layouts count as tablets.
        if ((context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE) {
            return true;
        }
        else {
            return false;
        }
    }

    public static DisplayMetrics getMetric(Context context) {
        return context.getResources().getDisplayMetrics();
    }

}
