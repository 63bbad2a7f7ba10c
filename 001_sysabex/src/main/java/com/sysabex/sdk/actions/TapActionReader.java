package com.sysabex.sdk.actions;

import android.graphics.Point;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Records a tap or long tap that has no view to describe, reported against the element "form" with
 * no id, carrying the device orientation and the touch point.
 */
public class TapActionReader extends BaseActionReader{
    private Point mPoint;
    private String mOrientation;

    public TapActionReader(String orientation, Point point){
        mOrientation = orientation;
        mPoint = point;
    }

    @Override
    protected EventTrackInfo initTrackInfo() {
        // The cast requires the base initTrackInfo to return a TapEventTrackInfo; createTrackInfo
        // below is the override that provides one.
        TapEventTrackInfo trackInfo = (TapEventTrackInfo)super.initTrackInfo();
        trackInfo.Orientation = mOrientation;
        trackInfo.Point = mPoint;
        return trackInfo;
    }

    @Override
    protected EventTrackInfo createTrackInfo() {
        return new TapEventTrackInfo();
    }

    @Override
    protected String getTrackInfoElement() {
        return "form";
    }

    @Override
    protected String getTrackInfoId() {
        //There's no any id
        return null;
    }

    /**
     * Use this class if we want to write json with point information
     */
    protected class TapEventTrackInfo extends EventTrackInfo{
        protected Point Point;

        @Override
        protected JSONObject getJsonObject() throws JSONException {
            JSONObject jo = super.getJsonObject();
            // A null point is simply left out of the JSON. Otherwise Point(120, 340) is written as
            // "point":[120,340].
            if(Point != null){
                JSONArray array = new JSONArray();
                array.put(Point.x);
                array.put(Point.y);
                jo.put("point", array);
            }
            return jo;
        }
    }
}
