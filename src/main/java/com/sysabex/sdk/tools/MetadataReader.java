/*
 * Reads one string value from the meta-data entries in the application's own manifest, returning
 * null if it is absent or cannot be read.
 */
package com.sysabex.sdk.tools;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class MetadataReader {

	public static String readTag(Context context, String tag) {
		 String result = null;

		 try {
			 PackageManager packageManager = context.getPackageManager();
			 String packageName = context.getPackageName();
            int flags = PackageManager.GET_META_DATA ;
            ApplicationInfo ai = packageManager.getApplicationInfo( packageName, flags );
            Bundle bundle = ai.metaData;
            // metaData is null when the manifest declares no meta-data; the resulting exception is
            // caught below, and getString gives null for a missing key.
            result = bundle.getString(tag);
        }
		 catch ( Exception e ) {
        	Log.e("Sysabex", "Failed to load Identity Version " + e.getMessage());
			return null;
		}
		 
		return result;
	}
}
