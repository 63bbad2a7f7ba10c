/*
 * Callbacks an image editor raises for save, done, clear, colour and painter changes, and undo or
 * redo.
 */
package com.sysabex.sdk.view;

import com.sysabex.sdk.tools.paint.ImageEditor;

public interface IEditListener {
	void onSave();
	void onDone();
	void onClear();
	void onColorChanged(int color);
	void onUndo();
	void onRedo();
	void onPaintModeChanged(ImageEditor.Painter painter);
}
