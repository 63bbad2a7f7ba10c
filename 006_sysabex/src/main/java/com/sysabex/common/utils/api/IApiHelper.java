package com.sysabex.common.utils.api;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Operations whose platform call differs by API level. Callers go through ApiHelper, which picks
 * the implementation, rather than using one directly.
 */
public interface IApiHelper {

    public void setBackgroundDrawable(View view, Drawable background);

    @SuppressWarnings("deprecation")
    public void removeOnGlobalLayoutListener(View view, ViewTreeObserver.OnGlobalLayoutListener listener);

    public int getContextWordReadableMode();

    public float getViewX(View view);

    public float getViewY(View view);

    public void setRotation(View view, float rotation);

    public Point getScreenSize(Context context);
}
