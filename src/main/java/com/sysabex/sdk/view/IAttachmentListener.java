/*
 * Callbacks for a new screenshot, deleting an attachment and editing an image bitmap.
 */
package com.sysabex.sdk.view;

import android.graphics.Bitmap;

import com.sysabex.sdk.view.adapters.ImageAttachment;

interface IAttachmentListener {

	void onNewScreenShot();
	void onDelete(ImageAttachment attachment);
	void onEdit(Bitmap image);	
}
