/*
 * Requirement status as an enum whose values 0 to 3 match the Requirement.Status codes.
 */
package com.sysabex.sdk.model;

public enum RequirementStatus {
	Pending(0), 
	InProgress(1), 
	Passed(2), 
	Failed(3);

	private final int _value;

	private RequirementStatus(int value) {
		_value = value;
	}

	/**
	 * Returns the numeric code, for example Passed gives 2.
	 */
	public int ToInt() { return _value; }
}
