package com.sysabex.sdk;

import android.content.Context;
import android.content.SharedPreferences;

final class Settings {

    private static final String SETTINGS_FILE_NAME = "settings.file";

    private static final String COLOR_PREF = "Lib_Color";

    /**
     * Returns 0 when no color has been stored yet, so callers cannot tell "unset" apart from a
     * stored 0.
     */
    static int getColor(Context context){
        SharedPreferences prefs = context.getSharedPreferences(SETTINGS_FILE_NAME, Context.MODE_PRIVATE);
        return prefs.getInt(COLOR_PREF, 0);
    }

    static void setColor(int color, Context context){
        SharedPreferences prefs = context.getSharedPreferences(SETTINGS_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(COLOR_PREF, color);
        // commit writes synchronously, so the value is on disk when this method returns.
        editor.commit();
    }
}
