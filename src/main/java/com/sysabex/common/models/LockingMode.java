package com.sysabex.common.models;

/**
 * Блокировка приложения
 */
public enum LockingMode {

	/**
	 * Old codes 1 and 2 are kept so stored values still parse.
	 */
	@Deprecated
	LockingModeDisableSysabexIfBuildNotExist(1),
	@Deprecated
	LockingModeLockAppIfBuildNotExist(2),
    DisableSysabex(3),
    LockApplication(4);

    /**
     * Unknown codes fall back to DisableSysabex, the same default PackageInfo uses.
     */
    public static LockingMode parse(int value){
        LockingMode res = DisableSysabex;
        for(LockingMode val : values())
            if(val.value() == value)
                res = val;
        return res;
    }

	private int mValue;

    public int value(){
        return mValue;
    }

	private LockingMode(int value) {
		mValue = value;
	}
}
