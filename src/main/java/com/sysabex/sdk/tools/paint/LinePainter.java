/*
 * Draws freehand strokes: a touch starts a path, each move extends and draws it, and lifting the
 * finger records it as a PathCommand.
 */
package com.sysabex.sdk.tools.paint;

import android.graphics.Path;
import android.view.MotionEvent;

public class LinePainter extends ImageEditor.Painter {

	@Override
	public void done(){

	}

	@Override
	public void Paint(MotionEvent event) {
		super.Paint(event);

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			_path = new Path();
			_path.moveTo(_x, _y);			
			
			
			break;

		case MotionEvent.ACTION_MOVE:
			_path.lineTo(_x, _y);
			// The whole path is drawn again on each move, without replaying the history.
			_canvas.drawPath(_path, _paint);

			_imageView.invalidate();
			break;
		case MotionEvent.ACTION_UP:
			ImageEditor._stateCommands.add(new PathCommand(_canvas, _path, _paint));
			
			updateUndoRedoManager();
			break;
		}
	}
}
