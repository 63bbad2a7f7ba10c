/*
 * Picks the base server address for requests. A recognized schema name selects a built-in address
 * or the caller's own value. Otherwise the first line of a text file in the app's external files
 * directory can override the default. Every missing, blank or failing step falls back to
 * MAIN_SERVER.
 */
package com.sysabex.common.settings;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

public final class Config {

	private static final String TAG = "ConfigReader";
	private static final String FILE_NAME = "/ut_config.txt";

    private static final String BETA_SERVER = "https://beta.sysabex.com/";
    private static final String STAGE_SERVER = "https://stage.sysabex.com/";

    /**
     * MAIN_SERVER is the stage address, so both the "sysabex" schema and every fallback resolve to
     * the same value as "stage-sysabex".
     */
    private final static String MAIN_SERVER = STAGE_SERVER;

	/**
	 * Schema names are compared case-insensitively. "dev-sysabex" returns server exactly as
	 * passed, even when it is null.
	 */
	public static String serverUrl(Context context, String schema, String server)
	{
        if (schema != null)
        {
            if (schema.equalsIgnoreCase("sysabex"))
                return MAIN_SERVER;

            if (schema.equalsIgnoreCase("stage-sysabex"))
                return STAGE_SERVER;

            if (schema.equalsIgnoreCase("dev-sysabex"))
                return server;
        }

		// Without mounted external storage the file is never opened.
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) 
			return MAIN_SERVER;
		
		try {

			File dir = context.getExternalFilesDir(null);
			File file = new File(dir, FILE_NAME);

			if(!file.exists())
				return MAIN_SERVER;

			BufferedReader br = new BufferedReader(new FileReader(file));
			String line = br.readLine();
			br.close();

			if (line == null)
				return MAIN_SERVER;

			line = line.replace('\n',' ');
			line = line.trim();

			// A first line of only spaces trims to empty, so the default is returned instead.
			return !line.isEmpty() ? line : MAIN_SERVER;
		}
		catch (Exception e) {
			return MAIN_SERVER;
		}
	}
	
	/**
	 * Passes a null schema, so the schema checks are skipped and only the file lookup or the
	 * default applies.
	 */
	public static String serverUrl(Context context){
		return serverUrl(context, null, null);
	}
}
