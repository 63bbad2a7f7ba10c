package com.sysabex.sdk.actions;

import android.widget.CompoundButton;

/**
 * Handles CompoundButton, so checkboxes, switches and radio buttons all use the "check_box" tag.
 */
class CompoundButtonViewReader extends ViewActionReader<CompoundButton> {
    public CompoundButtonViewReader(CompoundButton buttonView) {
		super(buttonView);
		mElementTag = "check_box";
	}

	@Override
	public void performAction(String action) {
		BaseActionReader.EventTrackInfo trackInfo = getTrackInfo();
		trackInfo.mAction = action;
		// The text is sent as "checked=true" or "checked=false".
		trackInfo.mText = "checked=" + mView.isChecked();
		trackAction(trackInfo.serialize());
	}
}
