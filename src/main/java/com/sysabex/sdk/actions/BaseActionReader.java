package com.sysabex.sdk.actions;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.sysabex.sdk.utility.ActivityTracker;

import java.io.ByteArrayOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Base for every action reader. Subclasses fill an EventTrackInfo, serialize it to JSON and pass
 * it to trackAction.
 */
public abstract class BaseActionReader {
	protected static final String TAG = "SYSABEX";
    protected static final String SEPARATOR = ":";

    protected Activity mParent;
	protected String mElementTag;

    public void setParent(Activity activity) {
        mParent = activity;
    }

    public abstract void performAction(String action);

	protected abstract String getTrackInfoElement();

    protected abstract String getTrackInfoId();

    /**
     * Builds the shared part of an event. Subclasses add the action and any extra fields
     * afterwards.
     */
    protected EventTrackInfo getTrackInfo() {
        EventTrackInfo trackInfo = new EventTrackInfo();
        trackInfo.mElement = getTrackInfoElement();
        trackInfo.mId = getTrackInfoId();

        // The "parent" key is only written once setParent has been given an activity.
        if (mParent != null) {
            EventTrackParent parent = new EventTrackParent();
            parent.mType = mParent.getClass().getSimpleName();
            // Activity titles can be null. In that case the parent's "title" stays null.
            if (mParent.getTitle() != null) {
                parent.mTitle = mParent.getTitle().toString();
            }
            trackInfo.mParent = parent;
        }
        return trackInfo;
    }

    /**
     * Every event is logged and then handed to the tracker singleton, in that order.
     */
    protected void trackAction(String action) {
		Log.i(TAG, action);
		ActivityTracker.getInstance().track(action);
	}

	protected class EventTrackInfo {
		protected String mAction;
		protected String mId;
		protected String mText;
        protected String mElement;
        protected EventTrackParent mParent;
        protected String mOrientation;
        protected Point mPoint;

		/**
		 * Returns an empty string if building the JSON throws. Callers still pass that string on
		 * to be tracked.
		 */
		protected String serialize() {
			String result = "";
			try {
				JSONObject object = new JSONObject();
				object.put("action", mAction);
				if (!TextUtils.isEmpty(mId)) { object.put("id", mId); }
				if (!TextUtils.isEmpty(mText)) { object.put("text", mText); }
                if (!TextUtils.isEmpty(mOrientation)) {
                    object.put("orientation", mOrientation);
                }
                // The point is stored as a two-element array, for example [120, 340].
                if (mPoint != null) {
                    JSONArray pointArray = new JSONArray();
                    pointArray.put(mPoint.x);
                    pointArray.put(mPoint.y);
                    object.put("point", pointArray);
                }
                // The element is written unconditionally, after the optional keys.
                object.put("element", mElement);
                if (mParent != null) {
                    JSONObject parentJson = mParent.serialize();
                    object.put("parent", parentJson);
                }
				result = object.toString();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			return result;
		}
	}

    /**
     * Scales the bitmap so its longer side is 100 px, keeping the aspect ratio. For example,
     * 400x200 becomes 100x50 and 200x400 becomes 50x100. A square bitmap becomes 100x100.
     */
    protected String bitmapToBase64(Bitmap bitmap) {
        String result = "";
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();

            int destWidth = 100;
            int destHeigth = 100;
            // If both sides are 0, the division throws. The exception is caught and "" is
            // returned.
            if(bitmap.getWidth() > bitmap.getHeight()) {
                destHeigth = (destWidth * bitmap.getHeight()) / bitmap.getWidth();
            } else {
                destWidth = (destHeigth * bitmap.getWidth()) / bitmap.getHeight();
            }
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, destWidth, destHeigth, false);

            // The JPEG is encoded at quality 100. Base64.DEFAULT inserts line breaks into the
            // output.
            scaled.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            byte[] bytes = baos.toByteArray();
            result = Base64.encodeToString(bytes, Base64.DEFAULT);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * Describes the activity an event happened in.
     */
    protected class EventTrackParent {
        protected String mType;
        protected String mTitle;
        protected String mId;

        /**
         * All three keys are always written, even when their values are null.
         */
        protected JSONObject serialize() {
            JSONObject object = new JSONObject();
            try {
                object.put("type", mType);
                object.put("title", mTitle);
                object.put("id", mId);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return object;
        }
    }

}
