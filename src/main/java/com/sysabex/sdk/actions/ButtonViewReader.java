package com.sysabex.sdk.actions;

import android.widget.Button;

/**
 * Reports a button action, using the button's current label as the text.
 */
public class ButtonViewReader extends ViewActionReader<Button> {

	public ButtonViewReader(Button buttonView) {
		super(buttonView);
		mElementTag = "button";
	}

	@Override
	public void performAction(String action) {
		BaseActionReader.EventTrackInfo trackInfo = getTrackInfo();
		trackInfo.mAction = action;
		trackInfo.mText = mView.getText().toString();
		trackAction(trackInfo.serialize());
	}
}
