/*
 * Converts dp to pixels using the device metrics; the int cast truncates, so 10.5 dp at density
 * 1.5 gives 15.
 */
package com.sysabex.sdk.tools;

import android.content.Context;
import android.util.TypedValue;

import com.sysabex.common.utils.DeviceInfo;

public class UIConverter {
	public static int dpiToPixel(float dpi, Context context){ 
   	 return	 (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpi , DeviceInfo.getMetric(context));
   }

}
