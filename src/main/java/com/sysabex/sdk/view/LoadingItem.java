/*
 * A list row showing the loading text in large grey capitals, centred horizontally with 15dp of
 * padding above and below.
 */
package com.sysabex.sdk.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.sysabex.sdk.tools.UIConverter;
import com.sysabex.sdk.view.value.Colors;
import com.sysabex.sdk.view.value.StringProvider;

public class LoadingItem extends TextView
{
	public LoadingItem(Context context)
	{
		super(context);
		init();
	}
	
	private void init()
	{
		setBackgroundColor(Colors.backgroundColor());
		setTextColor(Color.rgb(141, 141, 141));
		setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
		setText(StringProvider.loading().toUpperCase());
		int padding = dpiToPixel(15);
		setPadding(0, padding, 0, padding);
		setGravity(Gravity.CENTER_HORIZONTAL);
	}
	
	private boolean _isAlreadyShown = false;
	
	/**
	 * Returns only the flag set through setIsShown, not whether the view is actually on screen; it
	 * stays false until setIsShown(true) is called.
	 */
	@Override
	public boolean isShown()
	{
		
		return _isAlreadyShown;
	}

	public void setIsShown(boolean isShown)
	{
		_isAlreadyShown = isShown;
	}
	
	private int dpiToPixel(int dpi)
	{
		return UIConverter.dpiToPixel(dpi, getContext());
	}
}
