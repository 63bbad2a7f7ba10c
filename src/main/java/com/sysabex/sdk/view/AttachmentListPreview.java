/*
 * Horizontally scrolling row of attachment views built from an AttachmentAdapter, kept in step
 * through the adapter's data-changed callbacks, with the item count reported after each change.
 * When a touch ends it snaps the scroll position to an edge of the item under the current scroll
 * x. Interception is decided by a gesture detector that marks a drag as a scroll only when it
 * moves more horizontally than vertically, and scrolling can be turned off as a whole.
 */
package com.sysabex.sdk.view;

import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.sysabex.sdk.view.adapters.AttachmentAdapter;
import com.sysabex.sdk.view.adapters.IAdapterDataChangedListener;

public class AttachmentListPreview extends HorizontalScrollView {

    public interface IScrollViewListener
    {
    	void onScrollChanged(AttachmentListPreview scrollView, int x, int y, int oldx, int oldy);
    	void onScrollStateChanged(boolean isScrolled);
    }

    public interface ICountListener
    {
    	void onItemsCountChanged(int count);
    }

    /**
     * Single horizontal container that holds every attachment view; all lookups and snapping walk
     * its children.
     */
    private LinearLayout _layout;
    private IScrollViewListener _scrollViewListener = null;
    private boolean _isScrolled;
    private Point _scrollPosition = new Point();
    private boolean _canBeScrolled = true;
    private AttachmentAdapter _adapter;
    private ICountListener _countListener;

    public AttachmentListPreview(Context context) {
        super(context);
        init();
    }

    private void init() {
        setFadingEdgeLength(0);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);

        _gestureDetector = new GestureDetector(getContext(), new XScrollDetector());

        _layout = new LinearLayout(getContext());
        _layout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        _layout.setOrientation(LinearLayout.HORIZONTAL);
        addView(_layout);
    }

    public void setWidth(int width)
    {
        _layout.getLayoutParams().width = width;
    }
    
    public void setCanBeScrolled(boolean flag)
    {
    	_canBeScrolled = flag;
    }

    public void setCountListener(ICountListener listener)
    {
    	_countListener = listener;
    }

    private void raiseCountListener()
    {
    	if(_countListener == null || _adapter == null) return;

    	_countListener.onItemsCountChanged(_adapter.getCount());
    }
    
    public void setAdapter(BaseAdapter adapter)
    {
    	// The adapter must be an AttachmentAdapter, otherwise the cast throws ClassCastException;
    	// the count is reported once right away and then after every adapter callback.
    	_adapter = (AttachmentAdapter)adapter;
    	_adapter.setDataChangedListener(new IAdapterDataChangedListener()
    	{
			@Override
			public void onDataChanged()
			{
				fillItems();
				raiseCountListener();
			}

			@Override
			public void onItemDeleted(Object item)
			{
				removeAttachment((String)item);
				raiseCountListener();
			}

			@Override
			public void onItemUpdated(Object item)
			{
				updateAttachment((String)item);
				raiseCountListener();
			}
    	});

    	raiseCountListener();
    }
    
    /**
     * Rebuilds all children from scratch, asking the adapter for a fresh view per position with no
     * convertView, so it needs setAdapter to have run first.
     */
    public void fillItems()
    {
    	_layout.removeAllViews();

    	for(int i = 0; i < _adapter.getCount(); i++)
    	{
    		_layout.addView(_adapter.getView(i, null, null));
    	}
    }
    
    /**
     * Updates only the first child whose path equals the item ignoring case; every child must
     * implement IAttachmentView or the cast throws.
     */
    public void updateAttachment(String item)
    {
    	for(int i = 0; i < _layout.getChildCount(); i++)
        {
            IAttachmentView childView = (IAttachmentView)_layout.getChildAt(i);
            if(childView == null) continue;
            if(!childView.getPath().equalsIgnoreCase(item)) continue;

            childView.update();
            return;
        }
    }
    
    /**
     * Removes only the first child whose path matches ignoring case, so duplicate paths need one
     * call each.
     */
    public void removeAttachment(String item)
    {
    	for(int i = 0; i < _layout.getChildCount(); i++)
        {
            IAttachmentView childView = (IAttachmentView)_layout.getChildAt(i);
            if(childView == null) continue;
            if(!childView.getPath().equalsIgnoreCase(item)) continue;

            _layout.removeViewAt(i);
            return;
        }
    }
    
    public Point getScrollPosition()
    {
    	return _scrollPosition;
    }
    
    public void setScrollViewListener(IScrollViewListener scrollViewListener) {
        this._scrollViewListener = scrollViewListener;
    }
    
    /**
     * Finger position at the first touch event of a gesture, cleared on up or cancel so the next
     * gesture records its own start.
     */
    private Point _beginScrollPosition;
    
    @Override
    public synchronized boolean onTouchEvent(MotionEvent ev)
    {
    	if(_beginScrollPosition == null)
    		_beginScrollPosition = new Point((int)ev.getX(), (int)ev.getY());
    	
    	switch (ev.getAction())
    	{
    		case MotionEvent.ACTION_UP:
    		case MotionEvent.ACTION_CANCEL:
    			// The flag is true when the finger ended to the left of where it started.
    			finishScrolling(ev.getX() < _beginScrollPosition.x);
    			_beginScrollPosition = null;
    			
    			break;
    	}
    	
    	// The scroll view still handles every event, but when scrolling is disabled the event is
    	// reported as not consumed.
    	return super.onTouchEvent(ev) && _canBeScrolled;
    }
    
    /**
     * Picks the first child whose span contains the current scroll x and posts the snap, so it
     * runs after the current touch event has been handled. With left 0 and right 300 a third is
     * 100: with the flag set, x 150 snaps to 300 and x 80 to 0; without it, x 150 snaps to 0 and x
     * 250 to 300. If the last child's right edge is already within scroll x plus this view's
     * right, it scrolls to that edge instead.
     */
    public void finishScrolling(boolean fromLeftToRight)
    {
    	for(int i = 0; i < _layout.getChildCount(); i++)
    	{
    		final View view = _layout.getChildAt(i);
    		
    		int left = view.getLeft();
    		int right = view.getRight();
    		if(left > _scrollPosition.x || right < _scrollPosition.x) continue;
    		
    		new Handler().post(new Runnable()
    		{
				@Override
				public void run()
				{
					int itemWidth = right-left;
					
					if(_layout.getChildAt(_layout.getChildCount()-1).getRight() <= _scrollPosition.x+getRight())
						smoothScrollTo(_layout.getChildAt(_layout.getChildCount()-1).getRight(), _scrollPosition.y);
					else if(fromLeftToRight)
						smoothScrollTo((_scrollPosition.x > left+itemWidth/3) ? right : left, _scrollPosition.y);
					else 
						smoothScrollTo((_scrollPosition.x < right-itemWidth/3) ? left : right, _scrollPosition.y);
				}
			});
    		
    		return;
    	}
    }
    
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt)
    {
    	super.onScrollChanged(l, t, oldl, oldt);
    	
    	// Field initializers run after the superclass constructor, so the point can still be null
    	// if this is called during construction.
    	if(_scrollPosition == null) _scrollPosition = new Point();
    	// getScrollPosition hands out this same Point, so callers see it change as the view
    	// scrolls.
    	_scrollPosition.set(l, t);
    	
        if (_scrollViewListener != null) {
            _scrollViewListener.onScrollChanged(this, l, t, oldl, oldt);
        }
        
    }

    private GestureDetector _gestureDetector;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercepts only when both the scroll view and the gesture detector claim the event; both
        // see every event, so the detector gets the down event too.
        return super.onInterceptTouchEvent(ev) & _gestureDetector.onTouchEvent(ev);
    }

    /**
     * A drag is marked as scrolled once distanceX outweighs distanceY: distanceX 12 and distanceY
     * 3 sets it, 3 and 12 does not. The mark sticks until a single tap up clears it.
     */
    class XScrollDetector extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            return super.onDown(e);
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
        	// Returns whether a scroll had been marked, then clears the mark for the next gesture.
        	if(!_canBeScrolled) return false;
        	
            boolean bResult = true;
            if (!isScrolled())
                bResult = false;

            setIsScrolled(false);

            return bResult;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        	if(!_canBeScrolled) return false;
        	
            Log.i("YScrollDetector", "y=" + distanceY + " ;x=" + distanceX);
            if (!isScrolled())
                setIsScrolled(Math.abs(distanceY) < Math.abs(distanceX));

            return isScrolled();
        }
    }

    private void setIsScrolled(boolean isScrolled) {

        // The listener hears only real transitions, not repeated sets of the same value.
        if ((_isScrolled != isScrolled) && (_scrollViewListener != null)) {
            _scrollViewListener.onScrollStateChanged(isScrolled);
        }

        _isScrolled = isScrolled;
    }

    private boolean isScrolled() {
        return _isScrolled;
    }
}
