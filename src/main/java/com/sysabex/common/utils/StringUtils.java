/*
 * Small string helpers: null-like checks, byte counts as readable sizes, build labels, UTC
 * timestamp parsing, flattening image URLs into names, Base64 round trips and appending query
 * parameters.
 */
package com.sysabex.common.utils;

import android.util.Base64;

import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class StringUtils {

    private static final String PATTERN = "yyyy-MM-dd'T'HH:mm:ss'Z'";

    /**
     * Also treats the literal texts "null" and "(null)" as empty.
     */
    public static boolean isEmpty(String string) {
        return string == null || string.length() == 0 || string.equals("null") || string.equals("(null)");
    }

    /**
     * Takes a decimal byte count as text; empty or non-numeric input gives "".
     */
    public static String convertBytes(String bytes) {
        if (isEmpty(bytes)) {
            return "";
        }

        Long bytesLong;
        try {
            bytesLong = Long.parseLong(bytes);
        } catch (NumberFormatException nfe) {
            return "";
        }

        int unit = 1024;
        if (bytesLong < unit)
            return bytes + " B";
        // exp is the largest power of 1024 not above the value. e.g. 1536 gives exp 1 and prefix
        // k, so the result is "1.5 kB"; "500" stays "500 B" above.
        int exp = (int) (Math.log(bytesLong) / Math.log(unit));
        String pre = "kMGTPE".charAt(exp - 1) + "";
        return String.format("%.1f %sB", bytesLong / Math.pow(unit, exp), pre);
    }

    /**
     * e.g. "1.2" and 34 give "1.2 (34)".
     */
    public static String formatBuild(String versionName, int versionCode) {
        return versionName + " (" + String.valueOf(versionCode) + ")";
    }

    /**
     * Expects the PATTERN form, read as UTC. Empty or unparseable input returns 0.
     */
    public static long convertDateToMillis(String timeFromServer) {

        if (isEmpty(timeFromServer)) {
            return 0l;
        }

        SimpleDateFormat sdf = new SimpleDateFormat(PATTERN);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            Date date = sdf.parse(timeFromServer);
            return date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return 0l;
    }

    /**
     * Drops everything up to and including the first "//", then turns slashes into underscores.
     * e.g. "a//b/c.png" gives "b_c.png", and "b/c.png" also gives "b_c.png".
     */
    public static String parseImgUrl(String imgUrl) {

        int schemeIndx = imgUrl.indexOf("//");
        if (schemeIndx == -1)
            return imgUrl.replace('/', '_');

        int startCutIndx = schemeIndx + 2;
        String result = imgUrl.substring(startCutIndx);

        return result.replace('/', '_');
    }

    public static String toBase64(String src) {

        // Uses the platform default charset and DEFAULT flags, so the output may contain line
        // breaks; fromBase64 reverses it.
        return Base64.encodeToString(src.getBytes(), Base64.DEFAULT);
    }

    public static String fromBase64(String src) {
        return new String(Base64.decode(src.getBytes(), Base64.DEFAULT));
    }

    /**
     * Starts the query with ? or continues it with &, and percent-encodes the value as ISO-8859-1.
     * e.g. adding p = "a b" to "x" gives "x?p=a+b". If encoding fails the URL comes back
     * unchanged.
     */
    public static String addGetParams(String url, String parameter, String value) {

        try {

            if (!url.contains("?")) {
                url += "?" + parameter + "=" + URLEncoder.encode(value, "ISO-8859-1");
            } else {
                url += "&" + parameter + "=" + URLEncoder.encode(value, "ISO-8859-1");
            }

        } catch (Exception e) {

        }

        return url;
    }
}
