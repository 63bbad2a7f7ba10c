/*
 * Produces a per-device identifier: the platform id (telephony id on phones, secure Android id on
 * large screens) or else a random id cached through CacheProvider, so later calls return the same
 * value. It also exposes the display metrics.
 */
package com.sysabex.common.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.util.UUID;

public class DeviceInfo
{
    private static final String _udidKey = "udid_key";

    public static String getUdid(Context context)
    {
        String udid = getRealUdid(context);
        // Removing zeros makes an all-zero id such as "000000000000000" look empty, so a null,
        // empty or all-zero id falls through to the cached one.
        String testUdid = udid == null ? null : udid.replace("0", "");
        if (testUdid != null && !testUdid.isEmpty())
        {
            return udid;
        }

        udid = CacheProvider.getInstance().getString(context, _udidKey);
        if (udid != null)
        {
            return udid;
        }

        // When there is no usable id and nothing cached, a random UUID without its four dashes
        // gives 32 hex characters, stored for later calls.
        UUID uuid = UUID.randomUUID();
        udid = uuid.toString().replace("-", "");
        CacheProvider.getInstance().putString(context, _udidKey, udid);
        return udid;
    }

    public static String getRealUdid(Context context)
    {
        if(isTablet(context))
        {
            return getTabletUdId(context);
        }
        else
        {
            return getPhoneUdId(context);
        }
    }

    private static String getPhoneUdId(Context context)
    {
        try
        {
            // Any exception here, such as a missing permission or service, becomes an empty
            // string, which getUdid treats as unusable.
            TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            return telephonyManager.getDeviceId();
        }
        catch(Exception e)
        {
            return "";
        }
    }

    private static String getTabletUdId(Context context)
    {
        try
        {
            return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        catch(Exception e)
        {
            return "";
        }
    }

    private static boolean isTablet(Context context)
    {
        // Large and extra-large size classes count as tablets; a null context counts as a phone.
        if((context !=null) && ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE))
        {
            return true;
        }

        return false;
    }

    public static DisplayMetrics getMetric(Context context)
    {
        return context.getResources().getDisplayMetrics();
    }
}
