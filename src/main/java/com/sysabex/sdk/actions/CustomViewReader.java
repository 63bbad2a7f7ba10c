package com.sysabex.sdk.actions;

import android.view.View;

/**
 * Fallback reader for views that match no other type. It reports no text.
 */
public class CustomViewReader extends ViewActionReader {
    public CustomViewReader(View view) {
		super(view);
		mElementTag = "custom";
	}

	@Override
	public void performAction(String action) {
		BaseActionReader.EventTrackInfo trackInfo = getTrackInfo();
		trackInfo.mAction = action;
		trackAction(trackInfo.serialize());
	}
}
