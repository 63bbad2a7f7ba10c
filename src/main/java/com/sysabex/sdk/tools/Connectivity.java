package com.sysabex.sdk.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The device's active network, as the connectivity service reports it.
 */
public class Connectivity {

	public static boolean isConnected(Context context) {
		NetworkInfo info = activeNetwork(context);
		// No active network counts as disconnected.
		return info != null && info.isConnected();
	}

	/**
	 * The type name of the active network, such as "WIFI" or "MOBILE", or "NONE" without one.
	 */
	public static String connectionName(Context context) {
		NetworkInfo info = activeNetwork(context);
		return info != null ? info.getTypeName() : "NONE";
	}

	private static NetworkInfo activeNetwork(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo needs the ACCESS_NETWORK_STATE permission.
		return manager.getActiveNetworkInfo();
	}
}
