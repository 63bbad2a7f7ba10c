/*
 * Supplies a two-state button background: a flat enabled colour with an optional bottom border
 * line, and a flat pressed colour. The inner drawables read the outer fields when they draw, so a
 * setBottomBorder call shows on the next redraw.
 */
package com.sysabex.sdk.utility;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

public class ButtonDrawable extends StateListDrawable
{
	private int _enabledColor;
	private int _pressedColor;
	
	private Integer _bottomBorder = null;

	public ButtonDrawable(int enabledColor, int pressedColor)
	{
		super();
		_enabledColor = enabledColor;
		_pressedColor = pressedColor;

		// The state drawables are field initializers, which Java runs before this constructor
		// body, so they are non-null here. A pressed button draws _pressedState, an enabled
		// unpressed one draws _normalState, and a disabled unpressed one matches neither entry.
		addState(new int[]{ android.R.attr.state_enabled, -android.R.attr.state_pressed }, _normalState);
		addState(new int[]{ android.R.attr.state_pressed }, _pressedState);
	}
	
	public void setBottomBorder(int bottomBorder)
	{
		_bottomBorder = bottomBorder;
	}

	private Drawable _normalState = new Drawable()
	{
		public void setColorFilter(ColorFilter cf) {}
		public void setAlpha(int alpha) {}
		public int getOpacity() { return PixelFormat.OPAQUE; }

		public void draw(Canvas canvas)
		{
			canvas.drawColor(_enabledColor);
			
			Rect bounds = getBounds();
			
			Point A = new Point(0, 0);
			Point B = new Point(bounds.right, 0);
			Point C = new Point(bounds.right, bounds.bottom);
			Point D = new Point(0, bounds.bottom);
			
			if (_bottomBorder != null)
			{
				// The path runs along the bottom edge from the left corner to the right. No stroke
				// width is set, so it is stroked as a hairline.
				Path path = new Path();
				path.moveTo(D.x, D.y);
				path.lineTo(C.x, C.y);
				path.close();
				
				Paint paint = new Paint();
				paint.setColor(_bottomBorder);
				paint.setAntiAlias(true);
				paint.setStyle(Paint.Style.STROKE);
				
				canvas.drawPath(path, paint);
			}
		}
	};

	private Drawable _pressedState = new Drawable()
	{
		public void setColorFilter(ColorFilter cf) {}
		public void setAlpha(int alpha) {}
		public int getOpacity() { return PixelFormat.OPAQUE; }

		public void draw(Canvas canvas)
		{
			canvas.drawColor(_pressedColor);
		}
	};
}
