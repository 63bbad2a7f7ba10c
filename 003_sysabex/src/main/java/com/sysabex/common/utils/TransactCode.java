/*
 * Names the integer codes exchanged for each kind of transaction and maps a raw code back to its
 * constant, with UNKNOWN for anything unmatched.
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
	APP_STACK_POSITION(122);

	private int mIntegerValue;

	TransactCode(int intValue) {
		mIntegerValue = intValue;
	}

	/**
	 * This is a linear scan over values(), so an unlisted number such as 113 or 119 returns
	 * UNKNOWN rather than throwing.
	 */
	public static TransactCode valueOf(int intValue) {
		TransactCode transactCode = UNKNOWN;
		for (TransactCode code : values()) {
			if (code.getValue() == intValue) {
				transactCode = code;
				break;
			}
		}
		return transactCode;
	}

	public int getValue() {
		return mIntegerValue;
	}

}
