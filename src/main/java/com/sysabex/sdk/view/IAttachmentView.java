/*
 * Contract for a view of one attachment: its model, file path and refresh.
 */
package com.sysabex.sdk.view;

import com.sysabex.sdk.view.adapters.IAttachment;

public interface IAttachmentView {
	IAttachment getAttachment();
	String getPath();
	void update();
}
