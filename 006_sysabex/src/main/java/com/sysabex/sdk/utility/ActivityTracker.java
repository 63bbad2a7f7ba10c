/*
 * Appends activity records to a text file in an app directory, writing each one on its own
 * background thread. getInstance hands out one shared tracker, init sets the directory and file
 * path, and track builds a record stamped in seconds and appends it.
 */
package com.sysabex.sdk.utility;

import com.sysabex.sdk.Sysabex;
import com.sysabex.sdk.tools.FileUtility;

import java.io.File;

public class ActivityTracker {

	private static final String LOG_FILE_DESTINATION = "utactivitylogs.txt";
	private static final String ACTIVITY_LEVEL = "activity";
	private static final String TAG = "Logger";
	private static volatile ActivityTracker _tracker = new ActivityTracker();	
	private static String _separator = "ut_sep";
	private static String _separatorNewLine = "ut_sep_nl";
	private static String mLogFilePath;
	
	private String _appPath;
			
	private ActivityTracker() {
		
	}
	
	public String getLogFilePath() {
		return mLogFilePath;
	}
	
	/**
	 * Must run before track. Until then _appPath is null, and the string concatenation targets a
	 * file under a directory literally named null.
	 */
	public void init(String appPath) {
		_appPath = appPath;
		mLogFilePath = _appPath + File.separator + LOG_FILE_DESTINATION;
	}
	
	public static ActivityTracker getInstance() {
        if (_tracker == null) {
            synchronized (Logger.class) {
                if (_tracker == null)
                	_tracker = new ActivityTracker();
            }
        }
        return _tracker;
    }
	
	public synchronized void track(final String message) {
		
		if (Sysabex.isIgnored()) {
			return;
		}
		
		Thread thread = new Thread() {		
			@Override
			public void run() {
				// The record is epoch seconds, the separator, the message, the separator, the
				// fixed level activity, then the newline marker. At 5000 ms the stamp is 5.
				FileUtility.appendStringToFile(
						((System.currentTimeMillis() / 1000L) + _separator
								+ message + _separator
								+ ACTIVITY_LEVEL + _separatorNewLine),
						new File(_appPath + File.separator
								+ LOG_FILE_DESTINATION));
			}
		};
		thread.start();
	}
}
