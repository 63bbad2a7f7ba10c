/*
 * Receives the drawable that ImageDownloader delivers, or null after a failed download.
 */
package com.sysabex.sdk.tools;

import android.graphics.drawable.BitmapDrawable;

interface ImageCallback {
	void onImageDownloadCompleted(BitmapDrawable bitmapDrawable);
}
