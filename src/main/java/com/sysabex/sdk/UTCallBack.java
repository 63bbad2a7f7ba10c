/*
 * Wraps an activity window's existing Window.Callback and forwards every call to it unchanged,
 * adding logs for key presses and focus changes. On each touch-down, the wrapped callback handles
 * the event first. The wrapper then finds the first touchable view whose visible rectangle
 * contains the touch point and asks UTViewFactory for a reader to act on that view. The window
 * always receives the wrapped callback's own return value.
 */
package com.sysabex.sdk;

import android.app.Activity;
import android.graphics.Rect;
import android.util.Log;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.KeyboardShortcutGroup;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SearchEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;

import com.sysabex.sdk.factory.AbstractViewReader;
import com.sysabex.sdk.factory.UTViewFactory;

import java.util.ArrayList;
import java.util.List;

class UTCallBack implements Window.Callback {
    private final static String TAG    = "SYSABEX";
    /**
     * Each method delegates to this callback, so it must not be null.
     */
    private Window.Callback oldCallback;
    private Activity mActivity;

    /**
     * Captured once at construction; touch lookups search this view's touchables.
     */
    private View decoreView;

    public UTCallBack(Activity activity, Window.Callback callback) {
        oldCallback = callback;
        mActivity = activity;
        // getDecorView creates the decor if it does not yet exist, so the wrapper can be built
        // before any content is set.
        decoreView = mActivity.getWindow().getDecorView();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only key-down events are logged, so a full press writes one line instead of two.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            Log.i(TAG, "Key pressed with code - " + event.getKeyCode());
        }
        return oldCallback.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchKeyShortcutEvent(KeyEvent event) {
        return oldCallback.dispatchKeyShortcutEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Dispatching first lets the app handle the touch before any reader runs. The result is
        // kept so it can be returned unchanged.
        boolean result = oldCallback.dispatchTouchEvent(event);
        
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Only ACTION_DOWN is inspected, so a tap triggers at most one reader action, not one
            // for each move or up event.
            ArrayList<View> views = decoreView.getTouchables();

            // Coordinates are truncated to whole pixels for Rect.contains.
            final int x = (int) event.getX();
            final int y = (int) event.getY();
            Rect rect = new Rect();
            for (View view : views) {
                // Skips views that would refuse this event under their own touch filtering, such
                // as a view set to filter touches while obscured.
                if (!view.onFilterTouchEventForSecurity(event)) {
                    continue;
                }
                // The single rect is reused and overwritten with each view's visible bounds.
                view.getGlobalVisibleRect(rect);
                if (rect.contains(x, y)) {
                    AbstractViewReader viewReader = UTViewFactory.getViewReader(view);
                    if (viewReader != null) {
                        viewReader.performAction();
                    }
                    // The loop stops at the first containing view in getTouchables order, even if
                    // no reader exists for it. Later views covering the same point are never
                    // checked.
                    break;
                }
            }
        }   
             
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
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        return oldCallback.onMenuItemSelected(featureId, item);
    }

    @Override
    public void onWindowAttributesChanged(WindowManager.LayoutParams attrs) {
        oldCallback.onWindowAttributesChanged(attrs);
    }

    @Override
    public void onContentChanged() {
        oldCallback.onContentChanged();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // getLocalClassName gives the activity's class name relative to the app package.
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

    /**
     * This forwarder takes a SearchEvent, and the keyboard-shortcut and pointer-capture ones below
     * are similar. The platform calls them only on SDK levels that define them.
     */
    @Override
    public boolean onSearchRequested(SearchEvent searchEvent) {
        return oldCallback.onSearchRequested(searchEvent);
    }

    @Override
    public ActionMode onWindowStartingActionMode(
            ActionMode.Callback callback) {
        return oldCallback.onWindowStartingActionMode(callback);
    }

    @Override
    public ActionMode onWindowStartingActionMode(ActionMode.Callback callback, int type) {
        return oldCallback.onWindowStartingActionMode(callback, type);
    }

    @Override
    public void onActionModeStarted(ActionMode mode) {
        oldCallback.onActionModeStarted(mode);
    }

    @Override
    public void onActionModeFinished(ActionMode mode) {
        oldCallback.onActionModeFinished(mode);
    }

    @Override
    public void onProvideKeyboardShortcuts(List<KeyboardShortcutGroup> data, Menu menu, int deviceId) {
        oldCallback.onProvideKeyboardShortcuts(data, menu, deviceId);
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
        oldCallback.onPointerCaptureChanged(hasCapture);
    }
}
