/*
 * Recognises image files by the ending of their name and decodes an image file into a 32-bit ARGB
 * bitmap.
 */
package com.sysabex.sdk.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

public class ImageFileHelper {

	private static final String[] _extensions = new String[] {"jpg", "png", "gif","jpeg"};
	
	public static boolean isImage(File file){
		return isImage(file.getName());
	}
	
	public static boolean isImage(String filePath){
		for (String extension : _extensions) {
			// The name is lowercased first, so "PHOTO.JPG" matches "jpg"; only the ending is
			// compared.
			if ( filePath.toLowerCase().endsWith(extension)){
				return true;
			}
		}
		return false;
	}
	
	public static Bitmap getBitmap(String filePath){
		BitmapFactory.Options options = new BitmapFactory.Options(); 
		options.inPreferredConfig = Bitmap.Config.ARGB_8888; 
		return BitmapFactory.decodeFile(filePath, options);
	}
	
}
