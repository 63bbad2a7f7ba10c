/*
 * Tests strings for null or empty; with trim true, whitespace-only text such as "  " also counts
 * as empty.
 */
package com.sysabex.sdk.tools;

public class StringHelper {

	public static boolean isNullOrEmpty(String string, boolean trim){
		if ( string == null || ( trim ? string.trim().length() == 0 : string.length() == 0 )){
			return true;
		}
		return false;
	}
	
	public static boolean isNullOrEmpty(String string){
		return isNullOrEmpty(string, false);
	}
}
