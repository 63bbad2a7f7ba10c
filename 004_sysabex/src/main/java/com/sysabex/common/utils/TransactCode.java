/*
 * Maps message codes between 100 and 118 to named constants, with UNKNOWN at 0 for codes that
 * match nothing; valueOf(int) turns a received integer back into a constant.
 */
package com.sysabex.common.utils;

public enum TransactCode {

	// returned by valueOf for codes that have no match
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

	OFFLINE_MODE(113),

	SET_IGNORED(114),

	INIT_CHANGED(115),

    TAKE_SCREENSHOT(116),

    PACKAGE_INFO(117),

    ISSUE(118);

	private int mIntegerValue;

	private TransactCode(int intValue) {
		mIntegerValue = intValue;
	}
	
	/**
	 * Overloads the enum's own valueOf(String); it scans values() one by one, so 113 gives
	 * OFFLINE_MODE and 999 falls through to UNKNOWN instead of throwing.
	 */
	public static TransactCode valueOf(int intValue) {
		TransactCode result = UNKNOWN;

		for (TransactCode code : values()) {
			if (code.getValue() == intValue) {
				result = code;
				break;
			}
		}

		return result;
	}

	public int getValue() {
		return this.mIntegerValue;
	}
}
