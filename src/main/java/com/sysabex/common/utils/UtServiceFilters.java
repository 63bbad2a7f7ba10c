/*
 * String constants for an intent action and the extra names or event tags used with that service
 * action.
 */
package com.sysabex.common.utils;

public class UtServiceFilters {

	public static final String UT_SERVICE_ACTION = "com.sysabex.identity";
	
	public static final String SCREENSHOT = "screen";
	public static final String TIME_CHANGED = "time_changed";

    public static final String ISSUE = "issue";
}
