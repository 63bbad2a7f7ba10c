/*
 * Installs itself as the process-wide uncaught exception handler and routes each crash either to
 * the handler installed before it or to a listener. enableCrashLogging builds the instance, which
 * captures the previous default handler, and only then registers it. disableCrashLogging clears
 * the listener, so later crashes go to the previous handler.
 */
package com.sysabex.sdk.utility;

import com.sysabex.sdk.tools.Log;

import java.lang.Thread.UncaughtExceptionHandler;

public class CrashLogger implements UncaughtExceptionHandler {

    private UncaughtExceptionHandler _defaultHandler;
    private IListener _listener;

    private static CrashLogger _instance;

    public static void enableCrashLogging(IListener listener, boolean isGameEnvironment) {
        _instance = new CrashLogger(listener, isGameEnvironment);
        Thread.setDefaultUncaughtExceptionHandler(_instance);
    }

    public static void disableCrashLogging() {
        _instance._listener = null;
    }

    public CrashLogger(IListener listener, boolean isGameEnvironment) {
        _listener = listener;
        // This is read while the object is not yet registered, so it holds the earlier handler,
        // and forwarding to it keeps the prior crash behaviour. If it is null, forwarded crashes
        // reach no handler, because setUncaughtException does nothing.
        _defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable error) {

        Log.i("CrashLogger", "crash!!!!!!!!!");

        boolean restart = false;

        if (error != null) {
            StackTraceElement[] stackTrace = error.getStackTrace();

            if (stackTrace != null && isSysabexError(error)) {
                restart = true;
            }

            if (!restart && error.getCause() != null) {
                if (isSysabexError(error.getCause())) {
                    restart = true;
                }
            }

            // A crash with a com.sysabex frame in its own trace or its direct cause is passed
            // on, skipping the listener.
            if (restart) {

                setUncaughtException(thread, error);
                return;
            }
        }

        // Crashes without a com.sysabex frame reach the listener when one is set. The listener
        // receives the previous handler so it can decide whether and when to forward the crash.
        // The message argument is always null from here.
        if (_listener == null) {
            setUncaughtException(thread, error);
        } else {
            _listener.onCrash(_defaultHandler, thread, error, null);
        }
    }

    /**
     * True if any frame's text contains "com.sysabex"; the loop scans the whole trace even
     * after a match.
     */
    private boolean isSysabexError(Throwable t) {

        StackTraceElement[] causeStackTrace = t.getStackTrace();
        boolean hasUbertesterError = false;

        if (causeStackTrace != null) {
            for (StackTraceElement element : causeStackTrace) {
                if (element.toString().contains("com.sysabex")) {
                    hasUbertesterError = true;
                }
            }
        }

        return hasUbertesterError;
    }

    private void setUncaughtException(Thread thread, Throwable error) {
        if (_defaultHandler != null) {
            _defaultHandler.uncaughtException(thread, error);
        }
    }

    public static interface IListener {
        public void onCrash(UncaughtExceptionHandler defaultHandler, Thread thread, Throwable throwable, String message);
    }
}
