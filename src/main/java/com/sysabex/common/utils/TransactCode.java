/*
 * Pairs each transaction kind with a fixed integer code. The static valueOf(int) maps a received
 * integer back to its constant, and getValue maps a constant to its integer.
 */
package com.sysabex.common.utils;

public enum TransactCode {
	UNKNOWN(0),
	APP_INFO_CODE(100),
	LIB_INFO(101),
	APP_DIR(102), 
	CRASH(103), 
	CRASH_SENT(104), 
	SCREENSHOT_SAVED(105), 
	LOCKING_MODE(106), 
	LOGS(107), 
	ACTIVATION_MODE(108), 
	OPEN_UT_PAGE(109), 
	HIDE_UT_PAGE(110),
	TERMINATE(111),
	RELOAD(112),
	SET_IGNORED(114),
	INIT_CHANGED(115),
	TAKE_SCREENSHOT(116),
	PACKAGE_INFO(117),
    ISSUE(118),
    SHOW_UT_BUTTON(120),
    HIDE_UT_BUTTON(121),
    APP_STACK_POSITION(122),
    PACKAGE_INFO_V2(123),
    INIT_CHANGED_V2(124),
    CRASH_V2(125),
    ISSUE_V2(126);
    

	private int mIntegerValue;
	
	TransactCode(int intValue) {
		mIntegerValue = intValue;	
	}
	
	/**
	 * Scans values() in a linear search. Codes with no constant, such as 113, 119 or anything
	 * above 126, fall back to UNKNOWN, and so does the code 0.
	 */
	public static TransactCode valueOf(int value) {
		TransactCode result = UNKNOWN;
		
		for(TransactCode t : values()) {
			if(t.getValue() == value) {
				result = t;
				break;
			}
		}
		
		return result;
	}
	
	public int getValue() {
		return mIntegerValue;
	}
}
