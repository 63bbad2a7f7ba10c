/*
 * Paints a tab background whose colors depend on the selected state: grey when enabled and
 * unselected, blue when selected. Each state fills the canvas with a base color, then strokes a
 * darker line along the bottom edge and a lighter one along the top edge. The two child drawables
 * are instance fields set up before the constructor body runs, so both exist when addState is
 * called.
 */
package com.sysabex.sdk.view.res.drawable;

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

public class IssueTab extends StateListDrawable {

	public IssueTab() {
		this.addState(new int[] {android.R.attr.state_enabled, -android.R.attr.state_selected}, _normalState);
		this.addState(new int[] { android.R.attr.state_selected }, _selectedState);		
	}
	
	private Drawable _normalState = new Drawable() {

		@Override
		public void setColorFilter(ColorFilter cf) {
		}

		@Override
		public void setAlpha(int alpha) {			
		}

		// Reported opaque since drawColor covers the whole canvas clip before anything else is
		// drawn.
		@Override
		public int getOpacity() {
			return PixelFormat.OPAQUE;
		}

		@Override
		public void draw(Canvas canvas) {
			canvas.drawColor(Color.rgb(103, 103, 103));
			
			Rect bounds = this.getBounds();			
			
			// Corners of the bounds: top-left, top-right, bottom-right and bottom-left; with
			// bounds 0,0,200,48 the bottom line runs (0,48) to (200,48) and the top line (0,0) to
			// (200,0).
			Point p1 = new Point(0, 0);
			Point p2 = new Point(bounds.right, 0);
			Point p3 = new Point(bounds.right, bounds.bottom);
			Point p4 = new Point(0, bounds.bottom);
			
			Path path = new Path();  
		      path.moveTo(p4.x, p4.y);

		      path.lineTo(p3.x, p3.y);		      
		      // Closing a two-point path only adds a segment back to the start, so the stroke
		      // retraces the same line.
		      path.close();
		      
		      Paint paint = new Paint();
		      // The 2-pixel stroke is centered on the edge, so half of it lies outside the bounds.
		      paint.setStrokeWidth(2);
		      paint.setColor(Color.rgb(37, 37, 37));
		      paint.setAntiAlias(true);
		      paint.setStyle(Paint.Style.STROKE);
		      canvas.drawPath(path, paint);
		      
			
			path = new Path();  
		      path.moveTo(p1.x, p1.y);

		      path.lineTo(p2.x, p2.y);		      
		      path.close();
		      
		      paint = new Paint();
		      paint.setStrokeWidth(2);
		      paint.setColor(Color.rgb(189, 189, 189));
		      paint.setAntiAlias(true);
		      paint.setStyle(Paint.Style.STROKE);
		      canvas.drawPath(path, paint);
			
		}
		
	};
	
private Drawable _selectedState = new Drawable() {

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
			// Same layout as the normal state, with a blue fill and blue edge lines in place of
			// the grey ones.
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
			
		}
		
	};
}
