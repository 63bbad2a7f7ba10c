/*
 * Records one stroke as a Path with a copy of its Paint, and draws it again on the canvas when
 * executed.
 */
package com.sysabex.sdk.tools.paint;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.sysabex.sdk.tools.ICommand;

public class PathCommand implements ICommand {

	private Path _path;

	private Paint _paint;
	private Canvas _canvas;

	public PathCommand(Canvas canvas, Path path, Paint paint) {
		_canvas = canvas;
		_path = path;
		// Copying keeps later changes to the painter's paint out of this stroke.
		_paint = new Paint(paint);
	}

	@Override
	public void execute() {
		if (_canvas == null || _path == null ) {
			return;
		}

		_canvas.drawPath(_path, _paint);
	}
}
