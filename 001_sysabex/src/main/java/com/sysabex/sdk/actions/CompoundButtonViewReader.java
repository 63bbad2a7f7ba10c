package com.sysabex.sdk.actions;

import android.widget.CompoundButton;

/**
 * Reports touches on compound buttons under the "check_box" tag, with the checked state read at
 * tracking time as text, for example "checked=true".
 */
class CompoundButtonViewReader extends ViewActionReader<CompoundButton>{

    public CompoundButtonViewReader(CompoundButton view) {
        super(view);
        mElementTag = "check_box";
    }

    @Override
    protected EventTrackInfo initTrackInfo() {
        EventTrackInfo trackInfo = super.initTrackInfo();
        trackInfo.Text = "checked=" + mView.isChecked();
        return trackInfo;
    }
}
