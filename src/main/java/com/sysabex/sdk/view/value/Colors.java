/*
 * Supplies the shared light gray background color as an RGB int.
 */
package com.sysabex.sdk.view.value;

import android.graphics.Color;

public class Colors {
    public static int backgroundColor(){
        return Color.rgb(245, 245, 245);
    }
}
