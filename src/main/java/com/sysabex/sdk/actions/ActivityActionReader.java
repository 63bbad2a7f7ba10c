package com.sysabex.sdk.actions;

/**
 * Records a whole-form event that carries the orientation string it was built with, with no view
 * id.
 */
public class ActivityActionReader extends BaseActionReader {

    private String mOrientation;

    /**
     * The orientation is sent as given. Null or empty leaves the "orientation" key out of the
     * JSON.
     */
    public ActivityActionReader(String orientation) {
        mOrientation = orientation;
    }

    @Override
    public void performAction(String action) {
        EventTrackInfo trackInfo = getTrackInfo();
        trackInfo.mAction = action;
        trackInfo.mOrientation = mOrientation;
        trackAction(trackInfo.serialize());
    }

    /**
     * Events from this class are reported with the element "form".
     */
    @Override
    protected String getTrackInfoElement() {
        return "form";
    }

    /**
     * A null id keeps the "id" key out of the serialized event.
     */
    protected String getTrackInfoId() {
        return null;
    }

}
