/*
 * Base for readers that turn one touched view into a text line: each subclass builds the line in
 * sb from mView, then hands it to trackAction.
 */
package com.sysabex.sdk.factory;

import android.util.Log;
import android.view.View;

import com.sysabex.sdk.utility.ActivityTracker;

public abstract class AbstractViewReader {

	protected static final String TAG = "SYSABEX";
	
	/**
	 * Never reset, so calling performAction twice on one reader appends the text a second time.
	 */
	protected StringBuilder sb;
	protected View mView;

	/**
	 * Leaves sb and mView null.
	 */
	protected AbstractViewReader() {}
	
	public AbstractViewReader(View view) {
		sb = new StringBuilder();
		mView = view;
	}
	
	public abstract void performAction();
	
	protected void trackAction(String action) {
		Log.i(TAG, action);
		
		ActivityTracker.getInstance().track(action);
	}
}
