/*
 * Draws a grey two-segment chevron that flips with the selected state: a downward V when enabled
 * and unselected, an upward one when selected. Both child drawables are instance fields, whose
 * initializers run before the constructor body, so addState receives built objects; they read the
 * outer _context only when drawing, after the constructor has stored it.
 */
package com.sysabex.sdk.view.res.drawable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import com.sysabex.sdk.tools.UIConverter;

public class ExpandButtonDrawable extends StateListDrawable {

  private Context _context;
  
	public ExpandButtonDrawable(Context context) {
		this._context = context;
		
		// Entries are matched in order; an enabled selected view fails this entry's not-selected
		// test and reaches the next one, while a disabled unselected view matches neither entry.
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

		@Override
		public int getOpacity() {
			return PixelFormat.TRANSLUCENT;
		}

		@Override
		public void draw(Canvas canvas) {
			Rect bounds = this.getBounds();
			
			Path path = new Path();  
			path.moveTo(0, 0);

	        // With bounds 0,0,40,20 the stroke runs (0,0) to (20,10) to (40,0), a V across the
	        // upper half; coordinates start at the canvas origin, not at bounds.left or
	        // bounds.top.
	        path.lineTo(bounds.right / 2, bounds.bottom / 2);
	        path.lineTo(bounds.right, 0);

	        Paint paint = new Paint();
	        paint.setColor(Color.rgb(142, 142, 142));	     
	        paint.setAntiAlias(true);
	        paint.setStyle(Paint.Style.STROKE);
	        // The Paint and its width are rebuilt from the stored context on every draw.
	        paint.setStrokeWidth(UIConverter.dpiToPixel(2, _context));	      
  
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
			return PixelFormat.TRANSLUCENT;
		}

		@Override
		public void draw(Canvas canvas) {
			Rect bounds = this.getBounds();
			
			Path path = new Path();  
			// Mirror of the normal chevron: with bounds 0,0,40,20 it runs (0,10) to (20,0) to
			// (40,10).
			path.moveTo(0, bounds.bottom / 2);

	        path.lineTo(bounds.right / 2, 0);
	        path.lineTo(bounds.right, bounds.bottom / 2);

	        Paint paint = new Paint();
	        paint.setColor(Color.rgb(142, 142, 142));	     
	        paint.setAntiAlias(true);
	        paint.setStyle(Paint.Style.STROKE);
	        paint.setStrokeWidth(UIConverter.dpiToPixel(2, _context));	      
  
	        canvas.drawPath(path, paint);			
		}
		
	};

}
