/*
 * Fills a rounded rectangle in one color when enabled and unpressed and in another when pressed,
 * with either side optionally squared off. Both state children delegate to the outer draw method,
 * which reads the colors and side flags stored by the constructor.
 */
package com.sysabex.sdk.view.res.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

public class RoundRectangleDrawable extends StateListDrawable {

	private int _color;
	private int _pressedCollor;

	private boolean _roundedLeft;
	private boolean _roundedRight;

	public RoundRectangleDrawable(int color, int pressedColor, boolean roundLeft, boolean roundRight) {
		this._color = color;
		this._pressedCollor = pressedColor;

		this._roundedLeft = roundLeft;
		this._roundedRight = roundRight;

		this.addState(new int[] { android.R.attr.state_enabled, -android.R.attr.state_pressed }, _normalState);

		this.addState(new int[] { android.R.attr.state_pressed }, _pressedState);
	}

	/**
	 * Uses the outer drawable's bounds, not the calling child's; the corner radius is a fixed 8
	 * pixels.
	 */
	private void draw(Canvas canvas, int color) {
		Rect bounds = this.getBounds();

		Path path = new Path();
		// All shapes are added counter-clockwise, so with the default winding fill their overlap
		// stays filled and the union keeps any squared corners.
		path.addRoundRect(new RectF(bounds), 8, 8, Path.Direction.CCW);

		if (!_roundedLeft) {
			// A rectangle covering the left half is added on top of the rounded shape, which hides
			// the rounded corners on that side.
			path.addRect(bounds.left, bounds.top, bounds.centerX(), bounds.bottom, Path.Direction.CCW);
		}

		if (!_roundedRight) {
			// With bounds 0,0,100,40 and roundRight false this adds 50,0 to 100,40, squaring both
			// right corners while the left ones keep their radius.
			path.addRect(bounds.centerX(), bounds.top, bounds.right, bounds.bottom, Path.Direction.CCW);
		}

		Paint paint = new Paint();
		paint.setColor(color);
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL_AND_STROKE);

		canvas.drawPath(path, paint);
	}

	private Drawable _normalState = new Drawable() {

		@Override
		public void setColorFilter(ColorFilter cf) {
		}

		@Override
		public void setAlpha(int alpha) {
		}

		@Override
		public int getOpacity() {
			return PixelFormat.TRANSLUCENT;
		}

		@Override
		public void draw(Canvas canvas) {
			RoundRectangleDrawable.this.draw(canvas, RoundRectangleDrawable.this._color);
		}

	};

	private Drawable _pressedState = new Drawable() {

		@Override
		public void setColorFilter(ColorFilter cf) {
		}

		@Override
		public void setAlpha(int alpha) {
		}

		@Override
		public int getOpacity() {
			return PixelFormat.TRANSLUCENT;
		}

		@Override
		public void draw(Canvas canvas) {
			RoundRectangleDrawable.this.draw(canvas, RoundRectangleDrawable.this._pressedCollor);
		}

	};

}
