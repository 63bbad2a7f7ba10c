package com.sysabex.sdk.actions;

import android.content.res.Configuration;

/**
 * Records an orientation change from a Configuration orientation constant.
 */
public class OrientationActionReader extends BaseActionReader {

    private int mOrientation;

    public OrientationActionReader(int orientation) {
        mOrientation = orientation;
    }

    @Override
    public void performAction(String action) {
        EventTrackInfo trackInfo = getTrackInfo();
        trackInfo.mAction = action;
        // Any value other than portrait, including undefined, is reported as "landscape".
        trackInfo.mOrientation = (Configuration.ORIENTATION_PORTRAIT == mOrientation) ? "portrait" : "landscape";
        trackAction(trackInfo.serialize());
    }

    @Override
    protected String getTrackInfoElement() {
        return "form";
    }

    protected String getTrackInfoId() {
        return null;
    }
}
