/*
 * Caches decoded images of one file: a full-resolution decode plus up to two downsampled decodes,
 * each keyed by its requested size. getBitmap returns a cached match when one exists, otherwise
 * decodes the file and stores the result in the original, small or big slot. clear recycles and
 * drops every cached bitmap.
 */
package com.sysabex.sdk.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.sysabex.sdk.view.ImageAttachmentItem;
import com.sysabex.sdk.view.Size;

public class BitmapHolder {

	private String mPath;

	private Bitmap mOriginal;

	private Bitmap mSmall;
	private Bitmap mBig;

	private Size mSmallSize;
	private Size mBigSize;

	public BitmapHolder(String path) {
		mPath = path;
	}

	public String path() {
		return mPath;
	}

	public void clear() {
		if (mOriginal != null) {
			mOriginal.recycle();
			mOriginal = null;
		}

		if (mSmall != null) {
			mSmall.recycle();
			mSmall = null;
		}

		if (mBig != null) {
			mBig.recycle();
			mBig = null;
		}
	}

	public void setOriginal(Bitmap bitmap) {
		mOriginal = bitmap;
	}

	public Bitmap getBitmap(Size size) {
		// A null size asks for the full-resolution decode; when none is cached, the code below
		// decodes without sampling.
		if (size == null && mOriginal != null) {
			return mOriginal;
		}

		if (size != null) {
			if (mSmallSize != null && mSmallSize.equals(size) && mSmall != null) {
				return mSmall;
			}

			if (mBigSize != null && mBigSize.equals(size) && mBig != null) {
				return mBig;
			}
		}

		Bitmap bitmap = null;
		BitmapFactory.Options options;
		try {
			options = new BitmapFactory.Options();
			if (size != null) {
				// get bitmap size
				options.inJustDecodeBounds = true;
				// With inJustDecodeBounds set, only outWidth and outHeight are filled and no
				// pixels are allocated.
				BitmapFactory.decodeFile(mPath, options);

				// calculate scale
				options.inSampleSize = ImageAttachmentItem.calculateInSampleSize(new Size(options.outWidth, options.outHeight), size);
			}

			// decode the bitmap to fit to the view
			options.inJustDecodeBounds = false;
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			options.inDither = true;
			bitmap = BitmapFactory.decodeFile(mPath, options);

			if (size != null) {
				if (mSmallSize != null) {
					// When the cached small size compares greater than the new size, the old small
					// entry moves to the big slot; otherwise the new bitmap takes the big slot.
					int compare = mSmallSize.compare(size);

					if (compare > 0) {
						mBigSize = mSmallSize;
						mBig = mSmall;

						mSmallSize = size;
						mSmall = bitmap;
					} else {
						mBigSize = size;
						mBig = bitmap;
					}

				} else {
					mSmallSize = size;
					mSmall = bitmap;
				}
			} else {
				mOriginal = bitmap;
			}

		} catch (OutOfMemoryError ex) {
		} finally {
			System.gc();
		}

		// After an OutOfMemoryError, bitmap is still null, so null is returned.
		return bitmap;
	}
}
