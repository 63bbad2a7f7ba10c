/*
 * A TextView whose setText override only passes through to the superclass, so it behaves as a
 * plain TextView.
 */
package com.sysabex.sdk.view;

import android.content.Context;
import android.widget.TextView;

public class HintTextView extends TextView {

	public HintTextView(Context context) {
		super(context);
	}	
	
	@Override
	public void setText(CharSequence text, BufferType type) {
		super.setText(text, type);
	}
}
