/*
 * Runs one shared periodic timer that calls tick on each registered listener. startTimer swaps in
 * a new java.util.Timer, whose task holds _synchronize while it walks the list. dispose clears the
 * list and cancels the timer under that same lock, then drops the singleton.
 */
package com.sysabex.sdk.utility;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class UberTimer {
    private List<IListener> _listeners = new ArrayList<IListener>();
    private Timer _timer;
    /**
     * The timer task and dispose both lock this, so a tick never overlaps dispose emptying the
     * list.
     */
    private Object _synchronize = new Object();

    public interface IListener {
        void tick();
    }

    private static UberTimer _instance = new UberTimer();

    public static UberTimer instance(){
        if(_instance == null) {
            _instance = new UberTimer();
        }

        return  _instance;
    }

    public static void dispose() {
        if(_instance == null) {
            return;
        }

        synchronized (_instance._synchronize) {
            if(_instance._listeners != null) {
                _instance._listeners.clear();
                _instance._listeners = null;
            }

            if (_instance._timer != null) {
                _instance._timer.cancel();
                _instance._timer = null;
            }
        }

        // With the singleton null, the next instance() call builds a fresh, empty UberTimer.
        _instance = null;
    }


    private UberTimer(){}

    public void registerListener(IListener listener) {
        _listeners.add(listener);
    }

    public void unRegisterListener(IListener listener) {
        _listeners.remove(listener);
    }

    public void stop() {
        if(_timer != null) {
            _timer.cancel();
            _timer = null;
        }
    }

    public void startTimer(long delay, long period) {
        // Cancelling the previous Timer first leaves only one schedule running across repeated
        // starts.
        stop();

        _timer = new Timer();

        _timer.schedule(new TimerTask() {
            @Override
            public void run() {
                synchronized (_synchronize){
                    // dispose sets the list to null, so a tick that runs after it returns here.
                    if(_listeners==null) return;
                    for(IListener listener : _listeners) {
                        listener.tick();
                    }
                }
            }
        }, delay, period);
    }
}
