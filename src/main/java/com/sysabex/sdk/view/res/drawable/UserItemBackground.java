package com.sysabex.sdk.view.res.drawable;

import android.graphics.Color;

/**
 * Background of a list row: white with a grey line at the bottom, light grey while pressed.
 */
public class UserItemBackground extends ButtonDrawable {

    public UserItemBackground() {
        super(Color.WHITE, Color.rgb(232, 232, 232));
        // The border grey (200) is darker than the pressed fill (232).
        setBottomBorder(Color.rgb(200, 200, 200));
    }
}
