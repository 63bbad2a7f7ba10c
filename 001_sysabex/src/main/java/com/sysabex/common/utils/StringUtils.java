/*
 * Static string helpers that format byte counts and build labels, parse server timestamps into
 * epoch milliseconds, flatten image URLs into name-like strings, round-trip Base64, append query
 * parameters and test for null or empty values. The methods share no state, and
 * convertDateToMillis builds a new SimpleDateFormat on each call.
 */
package com.sysabex.common.utils;

import android.text.TextUtils;
import android.util.Base64;

import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Format for server timestamps: UTC ISO-8601 with a literal 'Z', so they are parsed in UTC.
 */
public class StringUtils {
    private final static String PATTERN = "yyyy-MM-dd'T'HH:mm:ss'Z'";

    /**
     * Returns "" for empty or non-numeric input and echoes values under 1024 with " B". For
     * example, "1536" gives exp 1 and prefix 'k', and 1536/1024 = 1.5 yields "1.5 kB".
     */
    public static String convertBytes(String bytesSource) {
        if(TextUtils.isEmpty(bytesSource)) {
            return "";
        }

        Long size = 0L;

        try {
            size = Long.parseLong(bytesSource);
        } catch(NumberFormatException e) {
            return "";
        }

        int unit = 1024;

        if(size < unit) {
            return bytesSource + " B";
        }

        int exp = (int) (Math.log(size) / Math.log(unit));

        // The prefix string starts at kilo, so exp 1 maps to index 0.
        String pre = String.valueOf(("kMGTPE").charAt(exp-1));

        return String.format("%.1f %sB", size / Math.pow(unit, exp), pre);
    }

    public static String formatBuild(String version, int build) {
        return version + " (" + String.valueOf(build) + ")";
    }

    public static long convertDateToMillis(String timeFromServer) {
        long millis = 0;

        // Empty input and unparseable text both return 0.
        if(TextUtils.isEmpty(timeFromServer)) {
            return millis;
        }

        SimpleDateFormat sdf = new SimpleDateFormat(PATTERN);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));

        try {
            Date date = sdf.parse(timeFromServer);

            millis = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return millis;
    }

    public static String parseImgUrl(String imgUrl) {
        int startCutIndx = imgUrl.indexOf("//");

        if(startCutIndx == -1) {
            return imgUrl.replace('/', '_');
        }

        String result = imgUrl.substring(startCutIndx + 2);

        return result.replace('/', '_');
    }

    public static String toBase64(String src) {
        return Base64.encodeToString(src.getBytes(), Base64.DEFAULT);
    }

    public static String fromBase64(String src) {
        return new String(Base64.decode(src.getBytes(), Base64.DEFAULT));
    }

    /**
     * Uses "?" for the first parameter and "&" after that, and encodes the value as ISO-8859-1.
     * For example, ("u?a=1", "b", "x y") gives "u?a=1&b=x+y". If encoding throws, the url comes
     * back unchanged.
     */
    public static String addGetParams(String url, String parameter, String value) {
        try{
            if(!url.contains("?")){
                url += "?" + parameter + "=" + URLEncoder.encode(value, "ISO-8859-1");
            }else{
                url += "&" + parameter + "=" + URLEncoder.encode(value, "ISO-8859-1");
            }
        }catch(Exception e){}

        return url;

    }

    public static boolean isNullOrEmpty(String value) {
        if (value == null || value.isEmpty()) {
            return true;
        }

        return false;
    }
}
