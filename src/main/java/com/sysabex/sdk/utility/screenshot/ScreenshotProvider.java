/*
 * Adds a stored listener and a named, quality-controlled capture entry point to the base capture
 * logic; subclasses read mListener directly.
 */
package com.sysabex.sdk.utility.screenshot;

public abstract class ScreenshotProvider extends BaseScreenShotProvider{

    protected IScreenshotListener mListener;

    @Override
    public void setListener(IScreenshotListener listener) {
        mListener = listener;
    }

    public abstract void takeScreenshot(final String name, final int quality);
}
