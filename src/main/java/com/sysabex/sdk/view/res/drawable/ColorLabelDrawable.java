package com.sysabex.sdk.view.res.drawable;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

/**
 * The tab of the image editing bar that holds the current colour: dark, rounded on its left side.
 */
public class ColorLabelDrawable extends GradientDrawable {

    public ColorLabelDrawable() {
        setColor(Color.rgb(56, 56, 56));
        // Radii pairs run top-left, top-right, bottom-right, bottom-left. 12 is in pixels, not dp.
        setCornerRadii(new float[] { 12, 12, 0, 0, 0, 0, 12, 12 });
    }
}
