/*
 * Draws a straight arrow from the touch-down point to the finger. Each move redraws the preview,
 * and lifting the finger records the final arrow as a PathCommand.
 */
package com.sysabex.sdk.tools.paint;

import android.graphics.Path;
import android.graphics.PointF;
import android.view.MotionEvent;

public class ArrowPainter extends ImageEditor.Painter {
	
	private float startX, startY;
	
	@Override
	public void done(){

	}
	
	@Override
	public void Paint(MotionEvent event) {
		super.Paint(event);

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			startX = _x;
			startY = _y;
			_path = new Path();

			break;

		case MotionEvent.ACTION_MOVE:
			_path = new Path();
			
			// Replaying the base bitmap and history first erases the previous preview.
			restoreState();
			
			float dx = _x - startX;
			float dy = _y - startY;
			
			// If the finger is back at the start, length is 0 and the division yields NaN coordinates.
			float length = (float) Math.sqrt(dx*dx+dy*dy);
			
			dx /= length;
			dy /= length;

			int arrow_size = 15;
			// Each head point sits 15 units back along the shaft and 15 to one side, so dragging
			// from (0,0) to (100,0) gives (85,15) and (85,-15).
			PointF p1 = new PointF(_x - dx * arrow_size - dy * arrow_size, _y - dy * arrow_size	+ dx * arrow_size);
			PointF p2 = new PointF(_x - dx * arrow_size + dy * arrow_size, _y - dy * arrow_size	- dx * arrow_size);
			

			_path.moveTo(startX, startY);
			_path.lineTo(_x, _y);
			_path.lineTo(p1.x, p1.y);
			_path.lineTo(_x, _y);
			_path.lineTo(p2.x, p2.y);
			
			_canvas.drawPath(_path,	_paint);

			_imageView.invalidate();
			
			break;
		case MotionEvent.ACTION_UP:
			// A tap without a move stores the empty path created on ACTION_DOWN.
			ImageEditor._stateCommands.add(new PathCommand(_canvas, _path, _paint));
			updateUndoRedoManager();
			break;
		}
	}
}
