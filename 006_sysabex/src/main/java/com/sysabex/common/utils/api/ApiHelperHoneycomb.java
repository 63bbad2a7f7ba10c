package com.sysabex.common.utils.api;

import android.content.Context;
import android.view.View;

/**
 * This is the first level in the chain where the view position includes translation and rotation
 * is actually applied.
 */
public class ApiHelperHoneycomb extends ApiHelperGingerbreadMr1 {

    @Override
    public int getContextWordReadableMode() {
        // This mode is returned in place of the world-readable mode from this level upward.
        return Context.MODE_MULTI_PROCESS;
    }

    @Override
    public float getViewX(View view) {
        return view.getX();
    }

    @Override
    public float getViewY(View view) {
        return view.getY();
    }

    @Override
    public void setRotation(View view, float rotation) {
        view.setRotation(rotation);
    }
}
