/*
 * Records the battery level from battery broadcasts in a static field that any code can read
 * through getBatteryLevel.
 */
package com.sysabex.sdk.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.sysabex.sdk.tools.Log;

public class BatteryLevelReceiver extends BroadcastReceiver {

	public void onReceive(Context context, Intent intent) {

		// A broadcast without the level extra stores 0, and the value is also 0 before any
		// broadcast arrives.
		_batteryLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);

		Log.i("BatteryLevelReceiver", _batteryLevel + "%");
	}

	public static int getBatteryLevel() {
		return _batteryLevel;
	}

	private static int _batteryLevel;

}
