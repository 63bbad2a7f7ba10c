/*
 * Downloads an image from a URL, decodes it into a Bitmap and wraps it as a drawable. The drawable
 * is either returned directly or handed to a callback. loadImage does the network work on the
 * calling thread, then delivers through fireSuccess, which posts to the given Handler when there
 * is one. I/O failures produce a null drawable instead of an exception.
 */
package com.sysabex.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class ImageDownloader {

    @SuppressWarnings("unused")
    private static final String TAG = "ImageDownloader";

    /**
     * Blocks on the network, so call it off the main thread; the handler decides which thread the
     * callback runs on.
     */
    public static void loadImage(String url, Context context, final Handler handler, final ImageCallback callback) {
        try {
            Bitmap bmp = loadBitmap(url);
            final BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bmp);
            fireSuccess(drawable, handler, callback);
        } catch (IOException e) {
            // Failures go through the same callback with null, so listeners must handle null.
            fireSuccess(null, handler, callback);
        }
    }

    public static BitmapDrawable loadBitmapDrawable(String url, Context context) {
        try {
            Bitmap bmp = loadBitmap(url);
            return new BitmapDrawable(context.getResources(), bmp);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Delivers both results and failures. With no handler the callback runs synchronously on the
     * current thread.
     */
    private static void fireSuccess(final BitmapDrawable drawable, Handler handler, final ImageCallback callback) {

        if (handler != null) {
            handler.post(new Runnable() {

                @Override
                public void run() {
                    callback.onImageDownloadCompleted(drawable);
                }

            });

            return;
        }

        callback.onImageDownloadCompleted(drawable);
    }

    public static Bitmap loadBitmap(String imageUrl) throws IOException {
        URL url = new URL(imageUrl);
        URLConnection connection = url.openConnection();
        connection.connect();
        InputStream input = new BufferedInputStream(url.openStream());
        // decodeStream returns null for bytes it can't decode, and that null is passed into the
        // BitmapDrawable.
        Bitmap b = BitmapFactory.decodeStream(input);
        input.close();
        return b;
    }

}
