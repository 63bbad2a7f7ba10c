/*
 * Draws a tool button as a light grey fill when enabled and unpressed, a slightly darker grey when
 * pressed, with the icon bitmap centered on top in both states.
 */
package com.sysabex.sdk.view.res.drawable;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

public class ToolButtonDrawable extends StateListDrawable {

	/**
	 * Public and read on every draw, so assigning a new bitmap changes what the next draw paints;
	 * it must not be null at draw time.
	 */
	public Bitmap _icon;

	public ToolButtonDrawable(Bitmap icon) {
		this._icon = icon;
		
		this.addState(new int[] {android.R.attr.state_enabled, -android.R.attr.state_pressed}, _normalState);
		this.addState(new int[] { android.R.attr.state_pressed }, _pressedState);		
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
			return PixelFormat.OPAQUE;
		}

		@Override
		public void draw(Canvas canvas) {
			Rect bounds = this.getBounds();
			
			// With bounds right 64 and a 32-pixel icon, left is (64 - 32) / 2 = 16; the offsets
			// count from the canvas origin.
			int left = (bounds.right - _icon.getWidth()) / 2;
			int top = (bounds.bottom - _icon.getHeight()) / 2;
			
			canvas.drawARGB(255, 223, 223, 223);
			canvas.drawBitmap(_icon, left, top, null);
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
			return PixelFormat.OPAQUE;
		}

		@Override
		public void draw(Canvas canvas) {
			Rect bounds = this.getBounds();
			
			int left = (bounds.right - _icon.getWidth()) / 2;
			int top = (bounds.bottom - _icon.getHeight()) / 2;
			
			// Only the fill differs from the normal state: 200 instead of 223 on each channel.
			canvas.drawARGB(255, 200, 200, 200);
			canvas.drawBitmap(_icon, left, top, null);
		}
		
	};
	
	
	
}
