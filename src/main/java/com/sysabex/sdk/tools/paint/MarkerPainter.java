/*
 * Draws wide, translucent, embossed freehand strokes, recording each finished stroke as a
 * PathCommand.
 */
package com.sysabex.sdk.tools.paint;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.EmbossMaskFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.widget.ImageView;

public class MarkerPainter extends ImageEditor.Painter {

	@Override
	public void init(Canvas canvas, ImageView imageView, Bitmap bitmap, Paint paint){
		super.init(canvas, imageView, bitmap, paint);

		// The emboss filter is set on this painter's own copy of the paint, so every stroke it
		// records carries the filter.
		_paint.setMaskFilter(new EmbossMaskFilter(new float[] { 1, 1, 1 },
				0.4f, 6, 3.5f));
	}
	
	@Override
	public void done(){

	}
	
	@Override
	public void Paint(MotionEvent event) {
		super.Paint(event);

		// Width and alpha are reset on every event, so the alpha from a setColor call is
		// overridden at the next touch; at scale 2 the width is 100.
		_paint.setStrokeWidth(50 * mScale);
		_paint.setAlpha(0x60);

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			_path = new Path();
			_path.moveTo(_x, _y);

			break;

		case MotionEvent.ACTION_MOVE:
			_path.lineTo(_x, _y);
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
