/*
 * Extends ScrollView to report scroll offsets and a vertical-drag state to an optional listener,
 * and to take over touch streams only for vertical gestures. YScrollDetector decides direction
 * from each onScroll distance and sets the shared _isScrolled flag, which ACTION_UP and single
 * taps reset. setIsScrolled notifies the listener only when the flag really changes.
 * _canBeScrolled gates both the detector and the value onTouchEvent returns.
 */
package com.sysabex.sdk.view;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class ObservableScrollView extends ScrollView {

	private IScrollViewListener _scrollViewListener = null;
	 
	private boolean _canBeScrolled = true;
	private boolean _isScrolled;
	
	public void setCanBeScrolled(boolean canBeScrolled){
		_canBeScrolled = canBeScrolled;
	}
	
	/**
	 * Returns the live Point that onScrollChanged changes in place, so a caller that wants a
	 * snapshot must copy it.
	 */
	public Point getScrollPosition(){
		return _scrollPosition;
	}
	
    private Point _scrollPosition = new Point();

    public ObservableScrollView(Context context,
            AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        _gestureDetector = new GestureDetector(context,new YScrollDetector());

    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        _gestureDetector = new GestureDetector(context,new YScrollDetector());
    }

    public ObservableScrollView(Context context){
    	super(context);
    	_gestureDetector = new GestureDetector(context,new YScrollDetector());
    }
    
    public void setScrollViewListener(IScrollViewListener scrollViewListener) {
        this._scrollViewListener = scrollViewListener;
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
    	if(ev.getAction() == MotionEvent.ACTION_UP){
    		setIsScrolled(false);
    	}
		// super.onTouchEvent runs first either way, so the ScrollView still handles the event; the
		// flag only changes the value returned.
		if (super.onTouchEvent(ev) && _canBeScrolled) {
			return true;
		}
		return false;
    }
    
    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        // Field initializers run only after the ScrollView constructor returns, so a callback from
        // that constructor would find this null.
        if(_scrollPosition == null){
        	_scrollPosition = new Point(x, y);
        }
        else{
        	_scrollPosition.set(x, y);
        }
        if (_scrollViewListener != null) {
            _scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
        }
    }
    
	private GestureDetector _gestureDetector;
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Intercepts only when ScrollView wants the gesture and the detector judges it vertical,
		// so horizontal swipes reach children. Both see every event, so the detector measures
		// from the down event.
		if (super.onInterceptTouchEvent(ev) & _gestureDetector.onTouchEvent(ev)) {
			return true;
		}
		return false;
	}
	
	class YScrollDetector extends GestureDetector.SimpleOnGestureListener {
		
        @Override
        public boolean onDown(MotionEvent e) {
        	return super.onDown(e);
        }

        /**
         * Returns true only if a vertical drag was in progress, then clears the flag; the detector
         * can pass this result back to onInterceptTouchEvent.
         */
        public boolean onSingleTapUp (MotionEvent e) {
        	if(!_canBeScrolled){
        		return false;
        	}
        	boolean result = true;
        	if(!isScrolled()){
        		result = false;
        	}
			setIsScrolled(false);
			return result;
        }
        
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			if(!_canBeScrolled){
        		return false;
        	}
        	Log.i("YScrollDetector", "y="+distanceY+" ;x="+distanceX);
        	// The first onScroll where the vertical distance beats the horizontal one sets the
        	// flag, and it holds until reset. distanceX 3 with distanceY 8 sets it true. 8 with 3
        	// leaves it false, and the next call tries again. Equal values count as horizontal.
        	if(!isScrolled()){
        		setIsScrolled(Math.abs(distanceY) > Math.abs(distanceX));
        	}
        	return isScrolled();
        }
    }
	
	private void setIsScrolled(boolean isScrolled){
		if(_isScrolled != isScrolled && _scrollViewListener != null){
			_scrollViewListener.onScrollStateChanged(isScrolled);
		}
		_isScrolled = isScrolled;
	}
	
	private boolean isScrolled(){
		return _isScrolled;
	}
	
    public interface IScrollViewListener {
    
        void onScrollChanged(ObservableScrollView scrollView,
                int x, int y, int oldx, int oldy);
        
        void onScrollStateChanged(boolean isScrolled);
    
    }
}
