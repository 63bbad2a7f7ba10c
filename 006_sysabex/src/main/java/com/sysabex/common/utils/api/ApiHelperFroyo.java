package com.sysabex.common.utils.api;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.view.Display;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

/**
 * Base implementation built on calls available at Froyo. Each later helper extends this chain and
 * overrides only what changed at its level.
 */
public class ApiHelperFroyo implements IApiHelper {
    @Override
    public void setBackgroundDrawable(View view, Drawable background) {
        view.setBackgroundDrawable(background);
    }

    @Override
    public void removeOnGlobalLayoutListener(View view, ViewTreeObserver.OnGlobalLayoutListener listener) {
        view.getViewTreeObserver().removeGlobalOnLayoutListener(listener);
    }

    @Override
    public int getContextWordReadableMode() {
        return Context.MODE_WORLD_READABLE;
    }

    @Override
    public float getViewX(View view) {
        // Returns the layout position only, so any translation is left out, unlike getX on newer
        // levels.
        return view.getLeft();
    }

    @Override
    public float getViewY(View view) {
        return view.getTop();
    }

    /**
     * No rotation call is used at this level, so the request is silently ignored.
     */
    @Override
    public void setRotation(View view, float rotation) {
        //do nothing
    }

    @Override
    public Point getScreenSize(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        // Width and height of the default display in pixels, as the display reports them.
        return new Point(display.getWidth(), display.getHeight());
    }
}
