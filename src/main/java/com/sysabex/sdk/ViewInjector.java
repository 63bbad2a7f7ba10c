/*
 * Keeps a floating Label inside the last non-SDK window. A Timer ticks every 500 ms and posts
 * setLabel to the handler thread. Each pass hides every existing label, then shows or creates one
 * in the chosen parent unless a toast is showing, the injector is locked, or the timer has been
 * stopped. Label taps go to the listener's onOpen or to takeScreenshot.
 */
package com.sysabex.sdk;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.sysabex.sdk.utility.ViewHelper;
import com.sysabex.sdk.view.Label;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

final class ViewInjector implements Label.IListener {

    /**
     * A fixed id lets each pass find labels already added to any window.
     */
    final int _sliderId = 10304;
    private Handler _handler;
    private Timer _timer;
    private Label _label;
    private ViewGroup _labelParent;
    private boolean _isLocked;
    private int _labelState = Label.LOADING_STATE;
    private ViewHelper _viewHelper;
    private IUbertesterListener _listener;

    public ViewInjector() {
        _handler = new Handler();
        _viewHelper = new ViewHelper();

        // The timer starts at construction: the first tick comes after 500 ms and then one every
        // 500 ms.
        startTimer(500, 500);
    }

    public void setListener(IUbertesterListener listener) {
        this._listener = listener;
    }

    public Label getLabel() {
        return _label;
    }

    public void startTimer(long after, long period) {
        _timer = new Timer();
        _timer.schedule(new TimerTask() {

            @Override
            public void run() {
                // TimerTask runs on the timer's own thread, so view work is posted to the handler
                // created in the constructor.
                _handler.post(new Runnable() {
                    @Override
                    public void run() {
                        setLabel();
                    }
                });
            }

        }, after, period);
    }

    public void setIsLocked(boolean value) {
        _isLocked = value;
    }

    public void terminate() {

        // Only acts once a label has been created; it removes the label and stops the timer.
        if (_label != null) {
            _labelParent.removeView(_label);
            _timer.cancel();
            _timer = null;
        }
    }


    private void setLabel() {

        final View[] decorViews = _viewHelper.getWindowDecorViews();

        if (decorViews == null || decorViews.length == 0)
            return;

        final ArrayList<View> viewGroups = new ArrayList<View>();

        for (int i = 0; i < decorViews.length; i++) {
            if (decorViews[i] instanceof ViewGroup) {
                ViewGroup item = (ViewGroup) decorViews[i];
                // Windows whose context is the SDK's own screen are skipped, so the label never
                // appears over them.
                if (!(item.getContext() instanceof SysabexScreen)) {
                    viewGroups.add(item);
                }
            }
        }

        if (viewGroups.size() == 0)
            return;

        _labelParent = (ViewGroup) viewGroups.get(viewGroups.size() - 1);

        // Hiding every label before showing one keeps at most one visible, even after the parent
        // window changes.
        for (int i = 0; i < viewGroups.size(); i++) {

            final View view = viewGroups.get(i).findViewById(_sliderId);

            if (view == null)
                continue;

            view.setVisibility(View.GONE);
        }

        // A toast, the lock or a stopped timer leaves all labels hidden for this pass.
        if (Sysabex.hasToast() || _isLocked || _timer == null)
            return;

        _label = (Label) _labelParent.findViewById(_sliderId);

        if (_label != null) {

            // Shown with the latest state only while no SDK screen is active and no capture is
            // running.
            if (!Sysabex.isLibraryActiveNow() && !Sysabex.isTakeScreenshotNow()) {
                _label.setVisibility(View.VISIBLE);
                _label.setState(_labelState);
            } else {
                _label.setVisibility(View.GONE);
            }

            return;
        }

        _label = new Label(_labelParent);
        _label.setListener(this);
        _label.setId(_sliderId);
        _label.setState(_labelState);

        _labelParent.addView(_label);
    }

    /**
     * Stored only; applied on the next timer pass.
     */
    public void setLabelState(int state) {
        _labelState = state;
    }

    public void dispose() {
        try {
            // The timer is nulled before the final setLabel, so that pass hides every label and
            // returns before showing one. Exceptions, such as a timer already cancelled and
            // nulled, are swallowed.
            _timer.cancel();
            _timer = null;
            setLabel();
        } catch (Exception ex) {
        }
    }

    @Override
    public void onLabelAClick() {

        if (_listener == null)
            return;

        _listener.onOpen();
    }

    @Override
    public void onLabelBClick() {
        Sysabex.takeScreenshot();
    }
}
