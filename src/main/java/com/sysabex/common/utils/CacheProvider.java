/*
 * Stores strings in SharedPreferences owned by the single package named in _writablePackageName.
 * Writes succeed only when the caller runs as that package. Reads from any other package open its
 * preferences through createPackageContext. DeviceInfo relies on it to share a generated device
 * id.
 */
package com.sysabex.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

class CacheProvider {
    private static CacheProvider _instance;

    private static final String _writablePackageName = "com.sysabex.identity";
    private final static String _filePath = "com" + "sysabex" + "common";

    private CacheProvider() {
    }

    /**
     * Double-checked lazy creation. Both accessors are synchronized on the instance, so reads and
     * writes don't interleave within a process.
     */
    public static CacheProvider getInstance() {

        if (_instance == null) {
            synchronized (CacheProvider.class) {
                if (_instance == null) {
                    _instance = new CacheProvider();
                }
            }
        }

        return _instance;
    }

    public synchronized boolean putString(Context context, String key, String value) {

        // Any other package gets false and nothing is written.
        if (!context.getPackageName().equalsIgnoreCase(_writablePackageName)) {
            return false;
        }

        SharedPreferences sharedPref = context.getSharedPreferences(_filePath, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(key, value);
        // commit writes synchronously and returns whether the write succeeded.
        return editor.commit();
    }

    public synchronized String getString(Context context, String key) {
        Context contextReader = null;
        try {
            if (context.getPackageName().equalsIgnoreCase(_writablePackageName)) {
                contextReader = context;
            } else {
                // Opens the owning package's context. If that package isn't installed the lookup
                // throws and the method returns null.
                contextReader = context.createPackageContext(_writablePackageName, 0);
            }
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }

        SharedPreferences sharedPref = contextReader.getSharedPreferences(_filePath, Context.MODE_PRIVATE);

        // null when the key was never stored.
        return sharedPref.getString(key, null);
    }
}
