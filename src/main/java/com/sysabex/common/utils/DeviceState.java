/*
 * Turns the current rotation of the context's default display into the orientation string that the
 * action readers receive.
 */
package com.sysabex.common.utils;

import android.content.Context;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

public class DeviceState {
	protected static final int ORIENTATION_0 = Surface.ROTATION_0;
	protected static final int ORIENTATION_270 = Surface.ROTATION_90;
	/**
	 * These values follow Display.getRotation. Rotation 2 and any unknown value report "portrait".
	 */
	protected static final int ORIENTATION_90 = Surface.ROTATION_270;

	public static String getOrientation(Context context) {
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		int screenOrientation = display.getRotation();
		// Example: Surface.ROTATION_90 (value 1) matches ORIENTATION_270 and returns
		// "landscape_left", while ROTATION_270 (value 3) matches ORIENTATION_90 and returns
		// "landscape_right".
		switch (screenOrientation) {
			case ORIENTATION_270: return "landscape_left";
			case ORIENTATION_90: return "landscape_right";
			default: return "portrait";
		}
	}

}
