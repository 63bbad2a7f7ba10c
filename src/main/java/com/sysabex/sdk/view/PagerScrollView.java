/*
 * A ScrollView without fading edges that takes over a touch stream only when its own intercept
 * logic agrees and YScrollDetector reports the latest scroll step as mostly vertical, leaving
 * horizontal swipes to the children.
 */
package com.sysabex.sdk.view;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

public class PagerScrollView extends ScrollView {

    View.OnTouchListener mGestureListener;
	
	public PagerScrollView(Context context) {
		super(context);
	     _gestureDetector = new GestureDetector(context,new YScrollDetector());
	     setFadingEdgeLength(0);
	}
	
    class YScrollDetector extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        	// Ties count as horizontal: distances of 5 and 5 return false.
        	if(Math.abs(distanceY) > Math.abs(distanceX)){
        		return true;
        	}
        	return false;
        }
    }

	private GestureDetector _gestureDetector;
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (super.onInterceptTouchEvent(ev) && _gestureDetector.onTouchEvent(ev)) {
			return true;
		}
		
		return false;
	}
}
