/*
 * Wraps android.util.Log behind a static switch that starts off, so nothing is written until
 * setEnable(true). The four methods map to the platform's error, info, warning and debug calls.
 */
package com.sysabex.sdk.tools;

public class Log 
{
	/**
	 * Static, so one setEnable call changes the output of every caller.
	 */
	private static boolean _canWrite = false;
	
	public static void setEnable( boolean enable )
	{
		_canWrite = enable;
	}
	
	public static void e( String tag, String message )
	{
		writeLog( tag, message, Priority.Error );
	}
	
	public static void i( String tag, String message )
	{
		writeLog( tag, message, Priority.Info );
	}
	
	public static void w( String tag, String message )
	{
		writeLog( tag, message, Priority.Warning );
	}
	
	public static void d( String tag, String message )
	{
		writeLog( tag, message, Priority.Debug );
	}
	
	private static void writeLog( String tag, String message, Priority priority )
	{	
		if( !_canWrite )
		{
			return;
		}
		
		switch ( priority )
		{
			case Debug:
				android.util.Log.d( tag, message );
				break;
			case Info:
				android.util.Log.i( tag, message );
				break;
			case Warning:
				android.util.Log.w( tag, message );
				break;
			case Error:
				android.util.Log.e( tag, message );
				break;
		}
	}
	
	private enum Priority
	{
		Debug,
		Info,
		Warning,
		Error
	}
}
