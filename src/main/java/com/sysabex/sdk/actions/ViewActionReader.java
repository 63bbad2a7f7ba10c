package com.sysabex.sdk.actions;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.sysabex.sdk.utility.ActivityTracker;

import org.json.JSONObject;

/**
 * Base for readers tied to a single view. The id and element are derived from that view.
 */
public abstract class ViewActionReader<T extends View> extends BaseActionReader {
    protected int mItemNumber;
    protected T mView;

    public abstract void performAction(String action);

	public ViewActionReader(T view) {
		mView = view;
	}
    public void setItemNumber(int value) { mItemNumber = value; }

    @Override
    protected String getTrackInfoElement() {
        // Gives a value such as "button:Button", or "check_box:Switch" for a switch.
        return mElementTag + BaseActionReader.SEPARATOR + mView.getClass().getSimpleName();
    }

    @Override
    protected String getTrackInfoId() {
        String viewId = getResourceName();
        if (TextUtils.isEmpty(viewId)) {
            // If the view has no resource name, the id falls back to tag plus item number, for
            // example "button3".
            viewId = mElementTag + mItemNumber;
        }
        return viewId;
    }

    @Override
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

		protected String serialize() {
			String result = "";
			try {
				JSONObject object = new JSONObject();
				object.put("action", mAction);
				if (!TextUtils.isEmpty(mId)) { object.put("id", mId); }
                object.put("text", mText);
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
     * Returns "" when the view has no id or its id isn't a resource. getResourceEntryName throws
     * in those cases.
     */
    protected String getResourceName() {
        String result = "";
        try {
            result = mView.getResources().getResourceEntryName(mView.getId());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

}
