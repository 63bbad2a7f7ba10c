/*
 * Plain Button subclass that adds nothing to the platform Button.
 */
package com.sysabex.sdk.view;

import android.content.Context;
import android.widget.Button;

public class ButtonControl extends Button
{
	public ButtonControl(Context context)
	{
		super(context);
	}
}
