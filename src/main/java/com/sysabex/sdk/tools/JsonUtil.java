/*
 * Declares an empty utility class with no fields or methods.
 */
package com.sysabex.sdk.tools;

public class JsonUtil {	
}
