/*
 * Fetches an image from a URL and decodes it into a Bitmap, returning it directly, wrapped in a
 * BitmapDrawable, or through an ImageCallback. Every public method goes through loadBitmap, which
 * blocks the calling thread; the Handler given to loadImage only decides where the callback runs.
 * I/O failures are caught and become a null result, except in loadBitmap itself.
 */
package com.sysabex.sdk.tools;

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

	private static final String TAG = "ImageDownloader";
	
	public static void loadImage(String imageUrl, final Context context, final Handler handler, final ImageCallback callback){
		try {
			Bitmap bmp = loadBitmap(imageUrl);
			
			final BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bmp);
			fireSuccess(drawable, handler, callback);
		} catch (IOException e) {
			Log.e(TAG, "loadImage(); e:"+e);
			// The callback still fires after an I/O failure, with null, so a caller waiting on it
			// hears back.
			fireSuccess(null, handler, callback);
		}		
	}

	public static BitmapDrawable loadBitmapDrawable(String imageUrl, final Context context){
		try {
			Bitmap bmp = loadBitmap(imageUrl);
			
			return new BitmapDrawable(context.getResources(), bmp);
		} catch (IOException e) {
			Log.e(TAG, "loadImage(); e:"+e);
			return null;
		}		
	}
	
	private static void fireSuccess(final BitmapDrawable drawable, Handler handler, final ImageCallback callback) {
		// With no handler, the callback runs on the thread that did the download.
		if (handler != null) {
			handler.post(new Runnable() {
				public void run() {
					callback.onImageDownloadCompleted(drawable);
				}
			});
		} else {
			callback.onImageDownloadCompleted(drawable);
		}
	}
	
	/**
	 * Synchronous variant: returns null on an I/O failure.
	 */
	public static Bitmap loadBitmapFromUrl(String imageUrl) {
		try {
			return loadBitmap(imageUrl);
		} catch (IOException e) {
			Log.e(TAG, "loadBitmapFromUrl(); e:"+e);
			return null;
		}
	}

	public static Bitmap loadBitmap(String imageUrl) throws IOException {
		// A malformed URL throws MalformedURLException, which is an IOException, so the callers'
		// catch blocks handle it too.
		URL url = new URL(imageUrl);
		
		URLConnection ucon = url.openConnection();
		ucon.connect();		

		InputStream is = new BufferedInputStream(url.openStream());
		// decodeStream returns null for bytes it cannot decode, so callers can get a null bitmap
		// without any exception.
		Bitmap b = BitmapFactory.decodeStream(is);
		is.close();
		return b;
	}
}
