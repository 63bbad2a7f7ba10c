/*
 * Callbacks for adding an attachment by screenshot or by picking a file.
 */
package com.sysabex.sdk.view;

public interface INewAttachmentListener {

	void onNewScreenShot();
	void onSelectFile();
}
