/*
 * Helper that ApiHelper picks for SDK levels below 9. It calls the older View and ViewTreeObserver
 * methods directly and reports MODE_WORLD_READABLE as the readable mode.
 */
package com.sysabex.common.utils.api;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewTreeObserver;

public class ApiHelperFroyo implements IApiHelper {
    @Override
    public void setBackgroundDrawable(View view, Drawable background) {
        view.setBackgroundDrawable(background);
    }

    @Override
    public void removeOnGlobalLayoutListener(View view, ViewTreeObserver.OnGlobalLayoutListener listener) {
        // The observer is fetched at call time, so the listener is removed from the view's current
        // observer.
        ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();
        viewTreeObserver.removeGlobalOnLayoutListener(listener);
    }

    @Override
    public int getContextWordReadableMode() {
        return Context.MODE_WORLD_READABLE;
    }
}
