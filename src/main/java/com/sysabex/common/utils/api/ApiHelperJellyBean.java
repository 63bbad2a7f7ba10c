package com.sysabex.common.utils.api;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Switches to the newer calls for setting the background and removing a layout listener.
 * Everything else is inherited.
 */
public class ApiHelperJellyBean extends ApiHelperIceCreamSandwichM1 {

    @Override
    public void setBackgroundDrawable(View view, Drawable background) {
        view.setBackground(background);
    }

    @Override
    public void removeOnGlobalLayoutListener(View view, ViewTreeObserver.OnGlobalLayoutListener listener) {
        view.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
    }
}
