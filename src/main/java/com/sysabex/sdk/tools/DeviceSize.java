package com.sysabex.sdk.tools;

import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.WindowManager;

/**
 * The screen size in pixels.
 */
public class DeviceSize {

	public static Point get(Context context) {
		Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		Point size = new Point();
		// The result follows the current rotation, so width and height swap when the device turns.
		display.getSize(size);
		return size;
	}
}
