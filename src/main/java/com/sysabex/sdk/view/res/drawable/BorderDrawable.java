package com.sysabex.sdk.view.res.drawable;

import android.graphics.drawable.GradientDrawable;

/**
 * A filled rectangle with a border of the given width in pixels.
 */
public class BorderDrawable extends GradientDrawable {

    /**
     * width is in raw pixels, so a dp value must be converted first.
     */
    public BorderDrawable(int borderColor, int fillColor, int width) {
        setColor(fillColor);
        setStroke(width, borderColor);
    }
}
