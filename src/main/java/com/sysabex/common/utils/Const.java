/*
 * Holds a single integer flag constant; the class cannot be instantiated.
 */
package com.sysabex.common.utils;

public final class Const {	
		
	public static final int USE_ADDITIONAL_ISSUE_INFO_FLAG = 0x4e0;

	private Const() {}
}
