/*
 * A LinearLayout with the three standard view constructors, so it can be built in code or inflated
 * with attributes and a style. It adds no behaviour.
 */
package com.sysabex.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class StatusBarControl extends LinearLayout {

	public StatusBarControl(Context context) {
		super(context);
	}

	public StatusBarControl(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public StatusBarControl(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

}
