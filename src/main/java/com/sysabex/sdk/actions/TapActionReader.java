package com.sysabex.sdk.actions;

import android.graphics.Point;

/**
 * Records a tap on the form. Its point is serialized as an [x, y] array.
 */
public class TapActionReader extends BaseActionReader {

    private String mOrientation;
    private Point mPoint;

    public TapActionReader(String orientation, Point point) {
        mOrientation = orientation;
        // A null point leaves the "point" key out of the event.
        mPoint = point;
    }

    @Override
    public void performAction(String action) {
        EventTrackInfo trackInfo = getTrackInfo();
        trackInfo.mAction = action;
        trackInfo.mOrientation = mOrientation;
        // The tap point is passed through without scaling.
        trackInfo.mPoint = mPoint;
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
