/*
 * Installs itself as the process-wide uncaught exception handler while keeping a reference to the
 * handler that was there before. Crashes whose stack, or direct cause's stack, contains
 * "com.sysabex" go to that earlier handler. Other crashes go to the listener, along with the
 * earlier handler so it can pass them on. After disableCrashLogging clears the listener, every
 * crash goes to the earlier handler.
 */
package com.sysabex.sdk.utility;

import com.sysabex.sdk.tools.Log;

public class CrashLogger implements Thread.UncaughtExceptionHandler
{
    public interface IListener
    {
	public void onCrash(Thread.UncaughtExceptionHandler defaultHandler, Thread thread, Throwable throwable, String message);
    }

    private Thread.UncaughtExceptionHandler _defaultHandler;
    private IListener _listener;

    private static CrashLogger _instance;

    public static void enableCrashLogging(IListener listener, boolean canReadLogs)
    {
	// The constructor runs before the new handler is set, so it captures the earlier handler
	// rather than itself; calling this twice makes the first instance the earlier handler of the
	// second.
	_instance = new CrashLogger(listener, canReadLogs);
	Thread.setDefaultUncaughtExceptionHandler(_instance);
    }
    
    public static void disableCrashLogging()
    {
	if(_instance != null)
	    _instance._listener = null;
    }

    public CrashLogger(IListener listener, boolean canReadLogs)
    {
	_listener = listener;
	_defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable error)
    {
	Log.i("CrashLogger", "crash!!!!!!!!!");
	if(error != null)
	{
	    boolean needRestart = false; 
	    StackTraceElement[] stackTrace = error.getStackTrace();
	    // A crash whose own or direct cause's stack mentions com.sysabex goes straight to the
	    // previous handler and skips the listener.
	    if (stackTrace != null && isSysabexError(error))
	    {
		needRestart = true;
	    }
	    if(!needRestart)
	    {
		if(error.getCause() != null && isSysabexError(error.getCause()))
		{
		    needRestart = true;
		}
	    }
	    if(needRestart)
	    {
		setUncaughtException(thread, error);
		return;
	    }
	}

	if (_listener == null)
	{
	    setUncaughtException(thread, error);
	    return;
	}
	
	// The message argument is always null on this path.
	_listener.onCrash(_defaultHandler, thread, error, null);
    }

    private boolean isSysabexError(Throwable error)
    {
	boolean result = false;
	StackTraceElement[] causeStackTrace = error.getStackTrace();
	if (causeStackTrace != null)
	{
	    for (StackTraceElement element : causeStackTrace)
	    {
		// Each frame's text includes its class name, so a frame such as
		// com.sysabex.sdk.Foo.bar(Foo.java:10) matches; one match is enough.
		if (element.toString().contains("com.sysabex"))
		{
		    result = true;
		}
	    }
	}
	return result;
    }

    private void setUncaughtException(Thread thread, Throwable error)
    {
	// With no earlier handler, the crash is not passed anywhere else.
	if (_defaultHandler != null)
	{
	    _defaultHandler.uncaughtException(thread, error);
	}
    }
}
