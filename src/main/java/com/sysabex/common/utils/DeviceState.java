package com.sysabex.common.utils;

import android.content.Context;
import android.view.Display;
import android.view.WindowManager;

/**
 * Maps the display rotation to the orientation name that gets attached to each tracked action.
 */
public class DeviceState {
	protected static final int ORIENTATION_0 = 0;
	protected static final int ORIENTATION_270 = 1;
	/**
	 * These values follow Display.getRotation: 1 is Surface.ROTATION_90 and 3 is ROTATION_270.
	 * Rotation 2 and any unknown value report "portrait".
	 */
	protected static final int ORIENTATION_90 = 3;

	public static String getOrientation(Context context) {
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		int screenOrientation = display.getRotation();
		switch (screenOrientation) {
			case ORIENTATION_270: return "landscape_left";
			case ORIENTATION_90: return "landscape_right";
			default: return "portrait";
		}
	}

}
