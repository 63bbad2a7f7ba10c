/*
 * Wraps an activity's existing window callback so that every window event still reaches that
 * callback, while key presses, touches, long presses and scrolls are also reported as tracked
 * actions. Key-down events for back, menu and the two volume keys become activity actions. A
 * touch-down is matched to the first touchable view under the point and reported through a
 * view-specific reader, or as a plain "tap" when no view is hit. A gesture detector fed from
 * dispatchTouchEvent reports long presses and scrolls. The shared flag mCanSendActivityLog lets
 * only one of these through per gesture, until the next ACTION_UP sets it back to true.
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
import com.sysabex.sdk.actions.ScrollActionReader;
import com.sysabex.sdk.actions.TapActionReader;
import com.sysabex.sdk.actions.UTViewFactory;
import com.sysabex.sdk.actions.ViewActionReader;

import java.util.ArrayList;
import java.util.Iterator;

class UTCallBack implements Window.Callback{
    private static final String TAG = "SYSABEX";
    private Activity mActivity;
    private View mDecoreView;
    private Window.Callback mOldCallback;
    /**
     * Starts true so the first long press or scroll of a gesture is tracked. The gesture listener
     * clears it and dispatchTouchEvent restores it on ACTION_UP, so a scroll that fires onScroll
     * many times yields a single action.
     */
    private boolean mCanSendActivityLog = true;
    private GestureDetector mGestureDetector;

    public UTCallBack(Activity activity, Window.Callback oldCallBack) {
        mOldCallback = oldCallBack;
        mActivity = activity;
        // Cached once at construction; processMotionEvent collects touchables from this root on
        // every touch-down.
        mDecoreView = mActivity.getWindow().getDecorView();
        // Instance field initializers run before the constructor body, so
        // mSimpleOnGestureListener, although declared at the bottom of the class, is already set
        // here.
        mGestureDetector = new GestureDetector(activity, mSimpleOnGestureListener);
        mGestureDetector.setOnDoubleTapListener(mSimpleOnGestureListener);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // Only ACTION_DOWN is tracked, so a key press is reported once and not again on release.
        if(event.getAction() == KeyEvent.ACTION_DOWN){
            Log.i(TAG, "Key pressed with code - " + event.getKeyCode());
            trackBackActivity(mActivity, event.getKeyCode());
        }

        // The original callback's result is returned, so the activity's own handling still decides
        // whether the key is consumed.
        return mOldCallback.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchKeyShortcutEvent(KeyEvent event) {
        return mOldCallback.dispatchKeyShortcutEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The detector sees each event before the original callback, and its return value is
        // ignored, so gesture tracking never consumes a touch.
        mGestureDetector.onTouchEvent(event);
        boolean result = mOldCallback.dispatchTouchEvent(event);
        // Tracking runs after the original dispatch and cannot change the result returned to the
        // window.
        processEvent(event);
        if(event.getAction() == MotionEvent.ACTION_UP){
            mCanSendActivityLog = true;
        }
        return result;
    }

    @Override
    public boolean dispatchTrackballEvent(MotionEvent event) {
        return mOldCallback.dispatchTrackballEvent(event);
    }

    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent event) {
        return mOldCallback.dispatchGenericMotionEvent(event);
    }

    @Override
    public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
        return mOldCallback.dispatchPopulateAccessibilityEvent(event);
    }

    @Override
    public View onCreatePanelView(int featureId) {
        return mOldCallback.onCreatePanelView(featureId);
    }

    @Override
    public boolean onCreatePanelMenu(int featureId, Menu menu) {
        return mOldCallback.onCreatePanelMenu(featureId, menu);
    }

    @Override
    public boolean onPreparePanel(int featureId, View view, Menu menu) {
        return mOldCallback.onPreparePanel(featureId, view, menu);
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        return mOldCallback.onMenuOpened(featureId, menu);
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        return mOldCallback.onMenuItemSelected(featureId, item);
    }

    @Override
    public void onWindowAttributesChanged(WindowManager.LayoutParams attrs) {
        mOldCallback.onWindowAttributesChanged(attrs);
    }

    @Override
    public void onContentChanged() {
        mOldCallback.onContentChanged();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        mOldCallback.onWindowFocusChanged(hasFocus);
        Log.i(TAG, mActivity.getLocalClassName() + (hasFocus?" gain a focus":" lost a focus"));
    }

    @Override
    public void onAttachedToWindow() {
        mOldCallback.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        mOldCallback.onDetachedFromWindow();
    }

    @Override
    public void onPanelClosed(int featureId, Menu menu) {
        mOldCallback.onPanelClosed(featureId, menu);
    }

    @Override
    public boolean onSearchRequested() {
        return mOldCallback.onSearchRequested();
    }

    @Override
    public ActionMode onWindowStartingActionMode(ActionMode.Callback callback) {
        return mOldCallback.onWindowStartingActionMode(callback);
    }

    @Override
    public void onActionModeStarted(ActionMode mode) {
        mOldCallback.onActionModeStarted(mode);
    }

    @Override
    public void onActionModeFinished(ActionMode mode) {
        mOldCallback.onActionModeFinished(mode);
    }

    /**
     * Only motion events are handled; any other input event type is ignored.
     */
    private void processEvent(InputEvent e){
        if(e instanceof MotionEvent){
            processMotionEvent((MotionEvent)e);
        }
    }

    /**
     * Parse activity action on back key
     * If we can parse it, trace back activity with appropriate method name(back, menu etc)
     * @param activity - current activity
     * @param keyCode - buttons key code
     */
    private void trackBackActivity(Activity activity, int keyCode){
        try{
            String action = null;
            // Maps the four tracked key codes to action names, for example KEYCODE_BACK to "back";
            // the default branch returns before any reader is built.
            switch(keyCode){
                case KeyEvent.KEYCODE_BACK: action = "back"; break;
                case KeyEvent.KEYCODE_MENU: action = "menu"; break;
                case KeyEvent.KEYCODE_VOLUME_UP: action = "volume_up"; break;
                case KeyEvent.KEYCODE_VOLUME_DOWN: action = "volume_down"; break;
                default: return; //return message cause we can't find action in this event.
            }
            //Perform activity action
            ActivityActionReader actionReader = new ActivityActionReader(DeviceState.getOrientation(activity));
            // The reader gets its parent activity before performAction. Any exception is printed
            // and swallowed, so the key event is still forwarded to the original callback.
            actionReader.setParent(activity);
            actionReader.performAction(action);
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }

    private void processMotionEvent(MotionEvent event){

        // Only the initial touch-down is examined here; moves and releases are left to the gesture
        // detector.
        if(event.getAction() == MotionEvent.ACTION_DOWN){
            ArrayList<View> views = mDecoreView.getTouchables();

            int x = (int)event.getX();
            int y = (int)event.getY();
            Rect r = new Rect();
            View touchedView = null;
            Iterator<View> i = views.iterator();
            //We're looking for the first touchable view under the point
            while(i.hasNext()){
                View v = i.next();
                // Views whose obscured-window touch filter would reject this event are skipped,
                // just as the view itself would ignore it.
                if(!v.onFilterTouchEventForSecurity(event)){
                    continue;
                }
                // The same Rect is reused and overwritten for each candidate; the first view in
                // getTouchables order whose visible rectangle contains the point wins.
                v.getGlobalVisibleRect(r);
                if(r.contains(x, y)){
                    touchedView = v;
                    break;
                }
            }
            //There's no view under x:y point, track a plain tap.
            if(touchedView == null){
                // No touchable view contains the point, so the raw point and the orientation are
                // reported as a tap, and no view reader is used.
                TapActionReader actionReader = new TapActionReader(DeviceState.getOrientation(mActivity), new Point(x, y));
                actionReader.setParent(mActivity);
                actionReader.performAction("tap");
                return;
            }
            try{
                // Counts earlier touchables with the same simple class name as the touched view,
                // giving its index among views of that kind. For example, with touchables [Button,
                // EditText, Button] and the third one touched, number is 1. ViewActionReader uses
                // it as a fallback id.
                int number = 0;
                for(View item : views){
                    if(item.equals(touchedView)){
                        break;
                    }
                    if(item.getClass().getSimpleName().equals(touchedView.getClass().getSimpleName())){
                        number++;
                    }
                }
                ViewActionReader actionReader = UTViewFactory.getViewReader(touchedView);
                actionReader.setParent(mActivity);
                actionReader.setItemNumber(number);
                if(actionReader != null){
                    actionReader.performAction("touch");
                }

            }catch(Exception ex){
                // Failures while reading the view are printed and swallowed so touch dispatch is
                // unaffected.
                ex.printStackTrace();
            }
            return;
        }
    }

    GestureDetector.SimpleOnGestureListener mSimpleOnGestureListener = new GestureDetector.SimpleOnGestureListener(){

        @Override
        public void onLongPress(MotionEvent e) {
            // Reported only if nothing else has been sent since the last ACTION_UP.
            if(mCanSendActivityLog){
                mCanSendActivityLog = false;
                TapActionReader actionReader = new TapActionReader(DeviceState.getOrientation(mActivity), new Point((int)e.getX(), (int)e.getY()));
                actionReader.setParent(mActivity);
                actionReader.performAction("long_tap");
            }

        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if(mCanSendActivityLog){
                mCanSendActivityLog = false;
                // The start point comes from the first down event, e1. Because only the first
                // onScroll of a gesture passes the flag, distanceX and distanceY describe just
                // that first step of the scroll.
                ScrollActionReader actionReader = new ScrollActionReader(new Point((int)e1.getX(), (int)e1.getY()), DeviceState.getOrientation(mActivity), distanceX, distanceY);
                actionReader.setParent(mActivity);
                actionReader.performAction();
            }
            // Returning false reports the scroll as not consumed; dispatchTouchEvent ignores the
            // detector's result anyway.
            return false;
        }
    };



}
