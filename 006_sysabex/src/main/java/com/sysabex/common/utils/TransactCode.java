/*
 * Assigns integer codes to message types, 0 for UNKNOWN and 0x64 through 0x74 in sequence for the
 * rest. It also maps a received integer back to its constant.
 */
package com.sysabex.common.utils;

public enum TransactCode {

    UNKNOWN(0x0),

    APP_INFO_CODE(0x64), LIB_INFO(0x65), APP_DIR(0x66), CRASH(0x67),

    CRASH_SENT(0x68), SCREENSHOT_SAVED(0x69), LOCKING_MODE(0x6A), LOG_FILE_PATH(0x6B), ACTIVATION_MODE(0x6C),
    OPEN_UT_PAGE(0x6D), HIDE_UT_PAGE(0x6E), TERMINATE(0x6F), RELOAD(0x70), OFFLINE_MODE(0x71), SET_IGNORED(0x72), INIT_CHANGED(0x73),

    TAKE_SCREENSHOT(0x74);

    private int mIntegerValue;

    TransactCode(int value) {
        mIntegerValue = value;
    }

    /**
     * Linear search that stops at the first match. Any unlisted integer, e.g. 0x75, yields UNKNOWN
     * instead of throwing. This overloads the enum's built-in valueOf(String).
     */
    public static TransactCode valueOf(int value) {

        TransactCode result = TransactCode.UNKNOWN;

        for (TransactCode code : TransactCode.values()) {
            if (code.getValue() == value) {
                result = code;
                break;
            }
        }

        return result;
    }

    public int getValue() {
        return mIntegerValue;
    }
}
