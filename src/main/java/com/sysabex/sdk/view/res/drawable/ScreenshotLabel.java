/*
 * Draws a label background with a bitmap centered on it: in the normal state a blue fill with a
 * darker bottom line and a lighter top line, in the pressed state a plain grey fill. The bitmap
 * passed to the constructor is read on each draw and must not be null by then, since its width and
 * height are queried.
 */
package com.sysabex.sdk.view.res.drawable;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

public class ScreenshotLabel extends StateListDrawable {
	
	/**
	 * Held by reference and drawn at its own size, without scaling.
	 */
	private Bitmap _bitmap;

	public ScreenshotLabel(Bitmap bitmap) {

		this._bitmap = bitmap;
		
		this.addState(new int[] { android.R.attr.state_enabled, -android.R.attr.state_pressed }, _normalState);
		this.addState(new int[] { android.R.attr.state_pressed }, _pressedState);
		
		
	}
	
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
			canvas.drawColor(Color.rgb(103, 103, 103));
			
			Rect bounds = this.getBounds();			
			
			// With bounds right 120 and a 48-pixel-wide bitmap, left is (120 - 48) / 2 = 36; a
			// bitmap wider than the bounds gets a negative offset and overhangs both sides.
			int left = (bounds.right - _bitmap.getWidth()) / 2;
			int top = (bounds.bottom - _bitmap.getHeight()) / 2;
			
			canvas.drawBitmap(_bitmap, left, top, null);						
			
		}
		
	};
	
	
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
			canvas.drawColor(Color.rgb(34, 144, 195));
			
			Rect bounds = this.getBounds();			
			
			Point p1 = new Point(0, 0);
			Point p2 = new Point(bounds.right, 0);
			Point p3 = new Point(bounds.right, bounds.bottom);
			Point p4 = new Point(0, bounds.bottom);
			
			Path path = new Path();  
		      path.moveTo(p4.x, p4.y);

		      path.lineTo(p3.x, p3.y);		      
		      path.close();
		      
		      Paint paint = new Paint();
		      paint.setStrokeWidth(2);
		      paint.setColor(Color.rgb(25, 114, 156));
		      paint.setAntiAlias(true);
		      paint.setStyle(Paint.Style.STROKE);
		      canvas.drawPath(path, paint);
		      
			
			path = new Path();  
		      path.moveTo(p1.x, p1.y);

		      path.lineTo(p2.x, p2.y);		      
		      path.close();
		      
		      paint = new Paint();
		      paint.setStrokeWidth(2);
		      paint.setColor(Color.rgb(94, 185, 229));
		      paint.setAntiAlias(true);
		      paint.setStyle(Paint.Style.STROKE);
		      canvas.drawPath(path, paint);
			
		      // Drawn after the edge lines, so the bitmap covers them where they overlap.
		      int left = (bounds.right - _bitmap.getWidth()) / 2;
				int top = (bounds.bottom - _bitmap.getHeight()) / 2;
			
			canvas.drawBitmap(_bitmap, left, top, null);						
		}
		
	};
	

}
