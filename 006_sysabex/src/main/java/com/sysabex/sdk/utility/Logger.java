/*
 * Writes levelled log records to a text file in an app directory, each append done on a new
 * background thread. init must run first to set the directory. info, warn and error all go through
 * log, and error also echoes the message to Android logcat at info priority.
 */
package com.sysabex.sdk.utility;

import android.util.Log;

import com.sysabex.sdk.model.LogLevel;
import com.sysabex.sdk.tools.FileUtility;

import java.io.File;

public class Logger {

	private final static String LOG_FILE_DISTANATION = "utlogs5.txt";

	private static final String TAG = "Logger";

	private static volatile Logger m_Logger = new Logger();

	 private static String _separator = "ut_sep";
	 private static String _separatorNewLine = "ut_sep_nl";

	private String _appPath;
	private String mLogFilePath;

	private Logger() {

	}

	public void init(String appPath) {
		_appPath = appPath;
		mLogFilePath = _appPath + File.separator + LOG_FILE_DISTANATION;
	}

	public static Logger getInstance() {
		if (m_Logger == null) {
			synchronized (Logger.class) {
				if (m_Logger == null)
					m_Logger = new Logger();
			}
		}
		return m_Logger;
	}

	public String getLogFilePath() {
		return mLogFilePath;
	}

	public void info(final String message) {
		log(LogLevel.INFO, message);
	}

	public void warn(final String message) {
		log(LogLevel.WARN, message);
	}

	public void error(final String message) {

		getInstance().log(LogLevel.ERROR, message);

		Log.i(TAG, message);
	}

	/**
	 * Each call starts a thread and returns at once, so the caller never waits on file I/O. For
	 * message m at level WARN the line is seconds, ut_sep, m, ut_sep, WARN's toString, then
	 * ut_sep_nl.
	 */
	private synchronized void log(final LogLevel level, final String message) {

		Thread thread = new Thread() {
			@Override
			public void run() {
				FileUtility.appendStringToFile(
						((System.currentTimeMillis() / 1000L) + _separator
								+ message + _separator + level.toString() + _separatorNewLine),
						new File(_appPath + File.separator
								+ LOG_FILE_DISTANATION));
			}
		};

		thread.start();
	}
}
