package com.sysabex.sdk.actions;

import android.widget.TextView;

/**
 * Reports a plain TextView action, using its current text.
 */
public class TextViewReader extends ViewActionReader<TextView> {

	public TextViewReader(TextView textView) {
		super(textView);
		mElementTag = "text_view";
	}

	@Override
	public void performAction(String action) {
		BaseActionReader.EventTrackInfo trackInfo = getTrackInfo();
		trackInfo.mAction = action;
		// getText is never null for a TextView, so toString needs no null check here.
		trackInfo.mText = mView.getText().toString();
		trackAction(trackInfo.serialize());
	}

}
