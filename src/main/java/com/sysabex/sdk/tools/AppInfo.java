/*
 * Static helpers that describe the host app: a permission check, an app id built from package and
 * version data, and a foreground test on the top task.
 */
package com.sysabex.sdk.tools;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Base64;

import java.util.List;

public class AppInfo {

	private static final String PLATFORM_TYPE = "2";
	
	/**
	 * Checks the calling process or this app itself, so either one holding READ_LOGS gives true.
	 */
	public static boolean checkReadLogsPermission(Context context) {
		String permission = "android.permission.READ_LOGS";
		int res = context.checkCallingOrSelfPermission(permission);
		if (res == PackageManager.PERMISSION_GRANTED) {
			return true;
		}

		return false;
	}

	/**
	 * Builds PLATFORM_TYPE, "_", package name, "__", version name, "__", version code, then
	 * Base64-encodes it without line breaks and strips the padding. If the package lookup fails,
	 * the two version parts stay empty and an id is still returned.
	 */
	public static String getAppId(Context context) {

		final String packageName = context.getApplicationContext().getPackageName();

		String versionName = "";
		String versionCode = "";

		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
			versionName = packageInfo.versionName;
			versionCode = String.valueOf(packageInfo.versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			//do nothing
		}

		final String appId = PLATFORM_TYPE + "_" + packageName + "__" + versionName + "__" + versionCode;
		final String encodedAppId = Base64.encodeToString(appId.getBytes(), Base64.NO_WRAP);

		return trimAppID(encodedAppId);
	}

	// strips trailing '=' padding and line breaks
	public static String trimAppID(String appID) {
		String trimedAppID = appID;
		int lastChar = trimedAppID.charAt(appID.length() - 1);
		while (lastChar == '=' || lastChar == '\n') {
			trimedAppID = trimedAppID.substring(0, trimedAppID.length() - 1);
			lastChar = trimedAppID.charAt(trimedAppID.length() - 1);
		}

		return trimedAppID;
	}

	public static boolean isAppInBackground(Context context) {
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Looks only at the top task. An app with no task of its own is in the background.
		List<ActivityManager.RunningTaskInfo> taskInfo = activityManager.getRunningTasks(1);
		if (taskInfo.isEmpty())
			return true;
		ComponentName componentInfo = taskInfo.get(0).topActivity;

		// The package comparison ignores case, and any other package on top counts as background.
		return !componentInfo.getPackageName().equalsIgnoreCase(context.getPackageName());
	}
}
