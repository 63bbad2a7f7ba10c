/*
 * Picks the server base URL. A recognized schema maps straight to a fixed server or to the given
 * local host. Otherwise the URL is the first line of a text file in the app's external files
 * directory. Every other outcome falls back to the main server.
 */
package com.sysabex.common.settings;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

public final class Config {
    private static final String TAG = "ConfigReader";
    private static final String MAIN_SERVER = "https://beta.sysabex.com/";
    private static final String STAGE_SERVER = "https://stage.sysabex.com/";
    private static final String FILE_NAME = "/ut_config.txt";

    /**
     * Schema names are compared without regard to case. A null or unrecognized schema falls
     * through to the file lookup. The dev schema returns localHost as given, even when it is null.
     */
    public static String serverUrl(Context context, String schema, String localHost) {
        if (schema != null) {
            if (schema.equalsIgnoreCase("sysabex"))
                return MAIN_SERVER;
            if (schema.equalsIgnoreCase("stage-sysabex"))
                return STAGE_SERVER;
            if (schema.equalsIgnoreCase("dev-sysabex"))
                return localHost;
        }
        // The file cannot be read without mounted external storage, so the main server is
        // returned.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
            return MAIN_SERVER;
        BufferedReader br;
        try {
            File dir = context.getExternalFilesDir(null);
            File file = new File(dir, FILE_NAME);
            if (!file.exists()) {
                return MAIN_SERVER;
            }
            br = new BufferedReader(new FileReader(file));
            String server = br.readLine();
            br.close();
            // Only the first line counts. If that line is blank after trimming, the main server is
            // returned.
            if (server != null) {
                server = server.replace('\n', ' ');
                server = server.trim();
                return server.isEmpty() ? MAIN_SERVER : server;
            } else {
                return MAIN_SERVER;
            }
        } catch (Exception ignored) {
        }
        return MAIN_SERVER;
    }

    public static String serverUrl(Context context) {
        return serverUrl(context, null, null);
    }
}
