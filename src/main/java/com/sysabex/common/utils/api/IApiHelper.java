/*
 * Operations whose platform call differs by SDK level. ApiHelper picks one implementation and
 * routes each call through it.
 */
package com.sysabex.common.utils.api;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewTreeObserver;

public interface IApiHelper {
    public void setBackgroundDrawable(View view, Drawable background);

    public void removeOnGlobalLayoutListener(View view, ViewTreeObserver.OnGlobalLayoutListener listener);

    public int getContextWordReadableMode();
}
