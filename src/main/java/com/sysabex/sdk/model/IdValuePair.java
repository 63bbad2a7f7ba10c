/*
 * Pairs an integer id with display text.
 */
package com.sysabex.sdk.model;

import android.util.Pair;

public class IdValuePair extends Pair<Integer, String>{

	public IdValuePair(Integer id, String value) {
		super(id, value);
	}
	
	@Override
	public String toString() {
		// Returns only the text, so views that call toString show the value without the id.
		return second;
	}
}
