/*
 * Contract for screenshot capturers: listener, bitmap capture, output folder and the message shown
 * in place of SurfaceView content.
 */
package com.sysabex.sdk.utility.screenshot;

import android.graphics.Bitmap;

public interface IScreenshotProvider {

    void setListener(IScreenshotListener listener);

    Bitmap takeScreenshot();

    void setFolderPath(String filesPath);

    String getSurfaceErrorMessage();

}
