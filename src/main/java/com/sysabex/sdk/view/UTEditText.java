package com.sysabex.sdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;

/**
 * EditText that can be dragged taller from near its top-left corner. Its text size then follows
 * the height, and a red dot is drawn at the origin.
 */
public class UTEditText extends EditText{

	public UTEditText(Context context) {
		super(context);
		initPaint();
	}
	
	public UTEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaint();
	}
	
	public UTEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}
	
	private Paint paint;
	private final int MAX_POSITION = 20;
	private boolean isMoving;
	private float startY, startX;
	private int degrees;
	private float defaultTextSize;
	private int defaultHeight;
	private boolean isRotate;
 
	private void initPaint(){
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(Color.RED);
		degrees = 10;
		defaultTextSize = getTextSize();
		// Pixel height at or below which a drag puts the view back to WRAP_CONTENT.
		defaultHeight = 73;
	}
	
	@Override
	protected void onDraw(Canvas canvas){
	
		getPaint().setAntiAlias(true);
		int height = getLayoutParams().height;
		if(height >= 0){
			// Fixed heights set text size to half the height; a height of 120 gives size 60.
			// setTextSize takes the default unit, scaled pixels.
			setTextSize(height / 2);
		}
		super.onDraw(canvas);	
		Rect r = canvas.getClipBounds();
		int cornerRadius = 15;
		// Widens the clip by the radius and replaces it, so the circle at the origin is not cut
		// off by the view's own clip. Canvas refuses Region.Op.REPLACE for apps targeting API 28
		// and up; there the circle stays within the view's clip.
		r.inset(-cornerRadius, -cornerRadius);
		if(getContext().getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.P)
			canvas.clipRect(r, Region.Op.REPLACE);
		canvas.drawCircle(0, 0, cornerRadius,  paint);
	}
	
	@Override
	public void draw(Canvas canvas) {
		
		// isRotate is never set in this class, so the rotation only runs if something else sets
		// it.
		if(isRotate){
			canvas.save();
			canvas.rotate(degrees);
		}
		
		super.draw(canvas);
		
		if(isRotate){
			canvas.restore();
		}
	}
	 
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		float x = event.getX();
		float y = event.getY();
		
		Log.i("TESTAPP", x + " " + y);
		switch(event.getAction()){
		
			case MotionEvent.ACTION_DOWN:
			
				// A drag can only start inside the top-left 20x20 pixel area.
				if(x > MAX_POSITION || y >= MAX_POSITION)
					break;
				
				isMoving = true;
				startY = event.getY();
				break;
				
			case MotionEvent.ACTION_UP:
				isMoving = false;
				break;
			
			case MotionEvent.ACTION_MOVE:
				
				if(!isMoving)
					break;
				
				int bottom = getBottom();
				float diff = startY - event.getY();
				// The finger's move up since the last move, diff, is added to the height: the top is
				// taken diff higher and the new height is bottom minus that top.
				int top = (int)(getTop() - diff);
				startY = event.getY();
			
				int height = bottom - top;
				ViewGroup.LayoutParams layoutParams = getLayoutParams();
				
				if(height <= defaultHeight){
					layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
					setTextAppearance(getContext(), android.R.style.TextAppearance_Medium);
				} else {
					layoutParams.height = height;
				}
					
				setLayoutParams(layoutParams);	
				break;
		}
		
		// Every event still goes to EditText, so normal text handling goes on while resizing.
		return super.onTouchEvent(event);
	}
	
	
}
