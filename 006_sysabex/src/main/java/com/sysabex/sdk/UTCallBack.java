package com.sysabex.sdk;

import android.app.Activity;
import android.graphics.Rect;
import android.util.Log;
import android.view.ActionMode;
import android.view.InputEvent;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;

import com.sysabex.sdk.factory.AbstractViewReader;
import com.sysabex.sdk.factory.UTViewFactory;

import java.util.ArrayList;

/**
 * Window callback wrapper that logs key presses and focus changes and reports the touched view.
 * Every call is passed on to the original callback.
 */
class UTCallBack implements Window.Callback {

    private static final String TAG = "SYSABEX";
    private Window.Callback oldCallback;

    private Activity mActivity;
    private View decoreView;

    public UTCallBack(Activity activity, Window.Callback callback){
        super();
        this.oldCallback = callback;
        this.mActivity = activity;
        this.decoreView = this.mActivity.getWindow().getDecorView();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            Log.i(TAG, "Key pressed with code - " + event.getKeyCode());
        }
        // Logging happens before delegation. The original callback's result decides whether the
        // key counts as consumed.
        return oldCallback.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchKeyShortcutEvent(KeyEvent event) {
        return oldCallback.dispatchKeyShortcutEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The original callback handles the touch first, so the app's behaviour and return value
        // stay the same. Recording runs afterwards.
        boolean result = oldCallback.dispatchTouchEvent(event);
        processEvent(event);
        return result;
    }

    @Override
    public boolean dispatchTrackballEvent(MotionEvent event) {
        return oldCallback.dispatchTrackballEvent(event);
    }

    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent event) {
        return oldCallback.dispatchGenericMotionEvent(event);
    }

    @Override
    public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
        return oldCallback.dispatchPopulateAccessibilityEvent(event);
    }

    @Override
    public View onCreatePanelView(int featureId) {
        return oldCallback.onCreatePanelView(featureId);
    }

    @Override
    public boolean onCreatePanelMenu(int featureId, Menu menu) {
        return oldCallback.onCreatePanelMenu(featureId, menu);
    }

    @Override
    public boolean onPreparePanel(int featureId, View view, Menu menu) {
       return oldCallback.onPreparePanel(featureId, view, menu);
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        return oldCallback.onMenuOpened(featureId, menu);
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem menuItem) {
        return oldCallback.onMenuItemSelected(featureId, menuItem);
    }

    @Override
    public void onWindowAttributesChanged(WindowManager.LayoutParams layoutParams) {
        oldCallback.onWindowAttributesChanged(layoutParams);
    }

    @Override
    public void onContentChanged() {
        oldCallback.onContentChanged();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        Log.i(TAG, mActivity.getLocalClassName() + (hasFocus ? " gain a focus" : " lost a focus"));
        oldCallback.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onAttachedToWindow() {
        oldCallback.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        oldCallback.onDetachedFromWindow();
    }

    @Override
    public void onPanelClosed(int featureId, Menu menu) {
        oldCallback.onPanelClosed(featureId, menu);
    }

    @Override
    public boolean onSearchRequested() {
        return oldCallback.onSearchRequested();
    }

    @Override
    public ActionMode onWindowStartingActionMode(ActionMode.Callback callback) {
        return oldCallback.onWindowStartingActionMode(callback);
    }

    @Override
    public void onActionModeStarted(ActionMode actionMode) {
        oldCallback.onActionModeStarted(actionMode);
    }

    @Override
    public void onActionModeFinished(ActionMode actionMode) {
        oldCallback.onActionModeFinished(actionMode);
    }

    private void processEvent(InputEvent event){
        if (event instanceof MotionEvent){
            processMotionEvent((MotionEvent)event);
        }
    }

    private void processMotionEvent(MotionEvent event){

        // Only the initial press is reported, so one gesture produces at most one touch report.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            ArrayList<View> views = this.decoreView.getTouchables();
            // Coordinates are truncated toward zero before the hit test, so 12.9 becomes 12.
            int x = (int) event.getX();
            int y = (int) event.getY();
            Rect rect = new Rect();
            View result = null;
            // The first touchable in list order whose visible rectangle contains the point wins,
            // even if a later view overlaps it.
            for (View view : views) {
                // Views that would filter out this event for security reasons are skipped as
                // candidates.
                if (view.onFilterTouchEventForSecurity(event)){
                    view.getGlobalVisibleRect(rect);
                    if (rect.contains(x,y)){
                        result = view;
                        break;
                    }
                }
            }
            if (result != null){
                try {
                    // index of the touched view among preceding touchables of the same class
                    int itemNumber = 0;
                    // For example, with touchables Button, TextView, Button and the second Button
                    // touched, itemNumber is 1.
                    for (View view: views){
                        if (view.equals(result)){
                            break;
                        }
                        else if (view.getClass().getSimpleName().equals(result.getClass().getSimpleName())){
                            itemNumber++;
                        }
                    }
                    // A null reader means this view type has no reader, so nothing is reported.
                    AbstractViewReader reader = UTViewFactory.getViewReader(result);
                    if (reader != null) {
                        reader.setParent(this.mActivity);
                        reader.setItemNumber(itemNumber);
                        reader.performAction("touch");
                    }
                }
                catch (Exception ex) {
                    // Any failure while reporting is caught here, so it cannot break the app's
                    // touch handling.
                    ex.printStackTrace();
                }
            }
        }
    }
}
