/*
 * Maps two locking behaviours to the integer codes 1 and 2 and turns a stored code back into a
 * constant.
 */
package com.sysabex.common.models;

public enum LockingMode {

	LockingModeDisableSysabexIfBuildNotExist(1),
	LockingModeLockAppIfBuildNotExist(2);
	
	private int mValue;
	
	LockingMode(int value) {
		mValue = value;
	}
	
	/**
	 * Any unknown code, such as 0 or 3, falls back to LockingModeDisableSysabexIfBuildNotExist.
	 */
	public static LockingMode parse(int value)
	{
		LockingMode result = LockingModeDisableSysabexIfBuildNotExist;
		
		for (LockingMode mode : LockingMode.values()) {
			if (mode.value() == value) {
				result = mode;
			}
		}
		
		return result;
	}
	
	public int value() {
		return mValue;
	}
}
