/*
 * Receives a downloaded drawable, or null after an I/O failure.
 */
package com.sysabex.common.utils;

import android.graphics.drawable.BitmapDrawable;

interface ImageCallback {

    void onImageDownloadCompleted(BitmapDrawable bitmapDrawable);

}
