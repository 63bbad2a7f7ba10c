/*
 * Sits between an activity's window and its original Window.Callback. Each callback it implements
 * forwards to that original and returns its result, so the app's behaviour is kept. A back-key
 * press reports a "back" action. Each touch goes to a GestureDetector, then to the original
 * callback, and then to processMotionEvent. On ACTION_DOWN, processMotionEvent hit-tests the decor
 * view's touchables and reports either a "tap" at the coordinates or a "touch" on the found view
 * with its index among views of the same class. Scroll logging fires once per gesture and is
 * re-armed by dispatchTouchEvent on ACTION_UP.
 */
package com.sysabex.sdk;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.Log;
import android.view.ActionMode;
import android.view.GestureDetector;
import android.view.InputEvent;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;

import com.sysabex.common.utils.DeviceState;
import com.sysabex.sdk.actions.ActivityActionReader;
import com.sysabex.sdk.actions.TapActionReader;
import com.sysabex.sdk.actions.UTViewFactory;
import com.sysabex.sdk.actions.ViewActionReader;

import java.util.ArrayList;

class UTCallBack implements Window.Callback
{
    private static final String TAG = "SYSABEX";

    /**
     * Starts true, is cleared by the first onScroll of a gesture and is set again on ACTION_UP, so
     * each drag logs once.
     */
    private boolean mCanSendSclollActivity = true;

    private Window.Callback mOldCallback;
    private Activity mActivity;
    /**
     * Cached once here; its getTouchables list is what processMotionEvent searches on each down
     * event.
     */
    private View _decoreView;

    private GestureDetector mGestureDetector;

    public UTCallBack(Activity activity, Window.Callback oldCallback)
    {
        mOldCallback = oldCallback;
        mActivity = activity;
        _decoreView = mActivity.getWindow().getDecorView();

        // The same listener also serves as the double-tap listener; it receives events only
        // because dispatchTouchEvent feeds it every touch.
        mGestureDetector = new GestureDetector( activity, mSimpleOnGestureListener );
        mGestureDetector.setOnDoubleTapListener( mSimpleOnGestureListener );
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        // Only the down action is checked, so one back press is reported once and not again on key
        // up. The report happens before forwarding, so it runs even if the activity then finishes.
        if (event.getAction() == KeyEvent.ACTION_DOWN)
        {
            Log.i(TAG, "Key pressed with code - " + event.getKeyCode());

            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
            {
                trackBackActivity( mActivity );
            }
        }
        return mOldCallback.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchKeyShortcutEvent(KeyEvent event)
    {
        return mOldCallback.dispatchKeyShortcutEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event)
    {
        // The detector sees the event before the original callback. The hit test runs after it,
        // and its outcome never changes the returned result.
        mGestureDetector.onTouchEvent( event );
        boolean result = mOldCallback.dispatchTouchEvent(event);

        processEvent(event);

        // getAction is not masked, so only a plain ACTION_UP re-arms scroll logging; a pointer-up
        // in a multi-touch gesture does not.
        if (event.getAction() == MotionEvent.ACTION_UP)
        {
            mCanSendSclollActivity = true;
        }

        return result;
    }

    @Override
    public boolean dispatchTrackballEvent(MotionEvent event)
    {
        return mOldCallback.dispatchTrackballEvent(event);
    }

    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent event)
    {
        return mOldCallback.dispatchGenericMotionEvent(event);
    }

    @Override
    public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event)
    {
        return mOldCallback.dispatchPopulateAccessibilityEvent(event);
    }

    @Override
    public View onCreatePanelView(int featureId)
    {
      return  mOldCallback.onCreatePanelView(featureId);
    }

    @Override
    public boolean onCreatePanelMenu(int featureId, Menu menu)
    {
       return mOldCallback.onCreatePanelMenu(featureId, menu);
    }

    @Override
    public boolean onPreparePanel(int featureId, View view, Menu menu)
    {
      return mOldCallback.onPreparePanel(featureId, view, menu);
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu)
    {
        return mOldCallback.onMenuOpened(featureId, menu);
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item)
    {
       return mOldCallback.onMenuItemSelected(featureId, item);
    }

    @Override
    public void onWindowAttributesChanged(WindowManager.LayoutParams attrs)
    {
         mOldCallback.onWindowAttributesChanged(attrs);
    }

    @Override
    public void onContentChanged()
    {
      mOldCallback.onContentChanged();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
         mOldCallback.onWindowFocusChanged(hasFocus);
        Log.i(TAG, mActivity.getLocalClassName() + ( hasFocus ? " gain a focus" : " lost a focus" ) );
    }

    @Override
    public void onAttachedToWindow()
    {
         mOldCallback.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow()
    {
         mOldCallback.onDetachedFromWindow();
    }

    @Override
    public void onPanelClosed(int featureId, Menu menu)
    {
       mOldCallback.onPanelClosed(featureId, menu);
    }

    @Override
    public boolean onSearchRequested()
    {
       return mOldCallback.onSearchRequested();
    }

    @Override
    public ActionMode onWindowStartingActionMode(android.view.ActionMode.Callback callback)
    {
      return  mOldCallback.onWindowStartingActionMode(callback);
    }

    @Override
    public void onActionModeStarted(ActionMode mode)
    {
        mOldCallback.onActionModeStarted(mode);
    }

    @Override
    public void onActionModeFinished(ActionMode mode)
    {
        mOldCallback.onActionModeFinished(mode);
    }

    /**
     * Key events arrive through dispatchKeyEvent instead, so only motion events get hit-tested.
     */
    private void processEvent(InputEvent event)
    {
        if (event instanceof MotionEvent)
        {
            processMotionEvent((MotionEvent)event);
        }
    }

    private void trackBackActivity(Activity activity)
    {
        try{
            ActivityActionReader actionReader = new ActivityActionReader(DeviceState.getOrientation(activity));
            actionReader.setParent(activity);
            actionReader.performAction("back");
        }
        catch(Exception ex){
            ex.printStackTrace();
        }

    }

    private void processMotionEvent(MotionEvent event)
    {
        // Unmasked comparison: only a first-finger down starts a hit test; moves and ups are
        // ignored.
        if (event.getAction() == MotionEvent.ACTION_DOWN)
        {
            ArrayList<View> views = _decoreView.getTouchables();
            int xCorrd = (int)event.getX();
            int yCorrd = (int)event.getY();

            Rect visibleRect = new Rect();

            View touchedView = null;
            // The first touchable in list order whose global visible rect contains the truncated
            // point wins; later overlapping views are never considered.
            for(View view: views) {
                // Views whose touch filtering would reject this event are skipped as if they were
                // not there.
                if (view.onFilterTouchEventForSecurity(event)) {

                    view.getGlobalVisibleRect(visibleRect);

                    if (visibleRect.contains(xCorrd, yCorrd)) {
                        touchedView = view;
                        break;
                    }
                }
            }

            // When no touchable lies under the point, the raw coordinates are reported as a tap
            // and the view path is skipped.
            if (touchedView == null)
            {
                TapActionReader actionReader = new TapActionReader(DeviceState.getOrientation( mActivity ), new Point(xCorrd, yCorrd) );
                actionReader.setParent(mActivity);
                actionReader.performAction("tap");
                return;
            }

            if (touchedView != null)
            {
                try{

                    // position of the touched view among preceding touchables of the same class
                    int itemNumber = 0;

                    for(View touchable:views)
                    {
                        if (touchable.equals(touchedView))
                        {
                            break;
                        }

                        if(touchable.getClass().getSimpleName().equals(touchedView.getClass().getSimpleName()))
                        {
                            itemNumber++;
                        }
                    }

                    // The factory picks a reader for the touched view's type; any exception from
                    // building or running it is printed and swallowed.
                    ViewActionReader reader = UTViewFactory.getViewReader(touchedView);

                    reader.setParent( mActivity );
                    reader.setItemNumber( itemNumber );

                    if (reader != null)
                        reader.performAction("touch");
                    }
                    catch(Exception ex){
                        ex.printStackTrace();
                    }

            }
        }
    }

    GestureDetector.SimpleOnGestureListener mSimpleOnGestureListener = new GestureDetector.SimpleOnGestureListener()
    {

        @Override
        public void onLongPress(MotionEvent motionEvent) {

        }

        @Override
        public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent2, float distanceX, float distanceY)
        {

            // Both points are logged: the gesture's down event and the current move event.
            if (mCanSendSclollActivity)
            {
                mCanSendSclollActivity = false;

                Log.i(TAG, "onScroll::MotionEvent::X1:" + motionEvent.getX() + "::Y1:" + motionEvent.getY() );
                Log.i(TAG, "onScroll::MotionEvent::X2:" + motionEvent2.getX() + "::Y2:" + motionEvent2.getY() );
            }
            // Returning false does not consume anything, and dispatchTouchEvent ignores the
            // detector's result in any case.
            return false;
        }
    };

}
