/*
 * Picks the server base URL. A recognised schema name selects a fixed server or the caller's own
 * one. Otherwise the first line of a text file in the app's external files directory can override
 * the default. Every failure path returns the default.
 */
package com.sysabex.common.settings;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

public final class Config {

    private final static String TAG = "ConfigReader";
    private final static String FILE_NAME = "/ut_config.txt";

    private final static String BETA_SERVER = "https://beta.testing-service.example/";
    private final static String STAGE_SERVER = "https://stage.testing-service.example/";
    /**
     * The default is the beta server, so schema "sysabex" and every fallback give the same URL.
     */
    private final static String MAIN_SERVER = BETA_SERVER;

    /**
     * Schema names are matched ignoring case. The server argument is returned only for
     * "dev-sysabex". A null or unrecognised schema goes on to the file check.
     */
    public static String serverUrl(Context context, String schema, String server) {

        if (schema != null) {
            if (schema.equalsIgnoreCase("sysabex")) {
                return Config.BETA_SERVER;
            } else if (schema.equalsIgnoreCase("stage-sysabex")) {
                return Config.STAGE_SERVER;
            } else if (schema.equalsIgnoreCase("dev-sysabex")) {
                return server;
            }
        }

        // If external storage isn't mounted the file can't be read, so the default is used.
        String state = Environment.getExternalStorageState();
        if (!state.equals(Environment.MEDIA_MOUNTED)) {
            return Config.MAIN_SERVER;
        }

        // The first line of the config file in the app's external files folder overrides the server URL
        try {

            File dir = context.getExternalFilesDir(null);
            File file = new File(dir, FILE_NAME);
            if (!file.exists()) {
                return Config.MAIN_SERVER;
            }

            BufferedReader br = new BufferedReader(new FileReader(file));
            String line = br.readLine();
            br.close();

            if (line == null) {
                return Config.MAIN_SERVER;
            }

            line = line.replace('\n', ' ');
            // A line holding only spaces trims to "" and falls back to the default below.
            line = line.trim();

            if (!line.isEmpty()) {
                return line;
            }

            return Config.MAIN_SERVER;

        } catch (Exception e) {

        }

        return Config.MAIN_SERVER;
    }

    /**
     * Same as passing no schema, so only the file override or the default can apply.
     */
    public static String serverUrl(Context context) {
        return Config.serverUrl(context, null, null);
    }
}
