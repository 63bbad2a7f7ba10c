/*
 * Capture variant for video frames: listeners are ignored, capture is the inherited one unchanged,
 * and SurfaceView areas are labelled as unavailable for video.
 */
package com.sysabex.sdk.utility.screenshot;

import android.graphics.Bitmap;

public class VideoScreenShotProvider extends BaseScreenShotProvider {

    @Override
    public void setListener(IScreenshotListener listener) {
        //do nothing
    }

    @Override
    public Bitmap takeScreenshot() {
        return super.takeScreenshot();
    }

    @Override
    public String getSurfaceErrorMessage() {
        return "Video capture not available (Surface view)";
    }
}
