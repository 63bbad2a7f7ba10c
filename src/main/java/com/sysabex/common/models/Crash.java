/*
 * Holds one crash report with its identity fields, stack trace, device environment and extra
 * key-value data, and converts it to and from JSON. serialize builds a map of the ApiField keys,
 * hands it to JSONSerializeHelper, and then adds the device environment; desiarialize reads the
 * same keys back into a fresh instance. Only the stack trace travels in the JSON, Base64-encoded
 * under the "log" key; the message and logcat text stay local.
 */
package com.sysabex.common.models;

import android.text.TextUtils;
import android.util.Base64;

import com.sysabex.common.containers.ExtraDataMap;
import com.sysabex.common.utils.IJsonSerializable;
import com.sysabex.common.utils.JSONSerializeHelper;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Crash implements IJsonSerializable, Serializable {

    /**
     * Built with the private constructor, so every reference field is null and the time is 0.
     */
    public static Crash getEmpty(){
        return new Crash();
    }

	private String mApiKey;
	private String mAppId;
	private String mAccessToken;
	private Long mUid;
	private long mCreatedAt;

    /**
     * Boxed so a missing requirement id can stay null and is written as such.
     */
    private Long mRid;

	private String mExceptionMessage;
	private String mExceptionStackTrace;
	private String mLogCat;
	private DeviceEnvironment mState;
	
	private ExtraDataMap mExtraDataMap;

	/**
	 * The extra-data container is stored as given, not copied, so later additions by the caller
	 * are included.
	 */
	public Crash(Long rId, Long uId, String apiKey, String appId, String authToken, long timeMs, ExtraDataMap extraDataContainer) {
		mRid = rId;
        mUid = uId;
		mApiKey = apiKey;
		mAccessToken = authToken;
		mAppId = appId;
		mCreatedAt = timeMs;
		mExtraDataMap = extraDataContainer;
	}

    public void setCurrentRequirementId(long currentRequirementId) {
        mRid = currentRequirementId;
    }

    public void setUserId(long userId) {
        mUid = userId;
    }

    public void setApiKey(String apiKey) {
        mApiKey = apiKey;
    }

    public void setAppId(String appID) {
        mAppId = appID;
    }

    public void setAccessToken(String authToken) {
        mAccessToken = authToken;
    }

    public void setTime(long timeMs) {
        mCreatedAt = timeMs;
    }

	private Crash() {}

	public void setState(DeviceEnvironment state) {
		mState = state;
	}

	public DeviceEnvironment getState() {
		return mState;
	}

	public void setMessage(String messageText) {
		mExceptionMessage = messageText;
	}

	public void setStackTrace(String stackTrace) {
		mExceptionStackTrace = stackTrace;
	}

	public void setLogCat(String logCat) {
		mLogCat = logCat;
	}

	public String getExceptionMessage() {
		return mExceptionMessage;
	}

	public String getExceptionStackTrace() {
		return mExceptionStackTrace;
	}

	public Long getRid() {
		return mRid;
	}

	public Long getUid() {
		return mUid;
	}

	public String getApiKey() {
		return mApiKey;
	}

	public String getAccessToken() {
		return mAccessToken;
	}

	public long getTime() {
		return mCreatedAt;
	}

	public String getLogCat() {
		return mLogCat;
	}

	@Override
	public String toString() {
		// Falls back to an empty string so serialize can always call getBytes on the result.
		return mExceptionStackTrace != null ? mExceptionStackTrace : "";
	}

	@Override
	public JSONObject serialize() {
        Map<String, Object> dataObj = new HashMap<String, Object>();

		dataObj.put(ApiField.ACCESS_TOKEN, mAccessToken);
		dataObj.put(ApiField.API_KEY, mApiKey);

		String messageBody = this.toString();
		// With Base64.DEFAULT the output is wrapped with line breaks; encoding uses the platform
		// charset, which desiarialize also uses when building the String back.
		messageBody = Base64.encodeToString(messageBody.getBytes(), Base64.DEFAULT);
		dataObj.put(ApiField.LOG, messageBody);
        dataObj.put(ApiField.USER_ID, mUid);
        dataObj.put(ApiField.REQUIREMENT_ID, mRid);
		dataObj.put(ApiField.APP_ID, mAppId);
		dataObj.put(ApiField.ACTION_TIME, mCreatedAt);
		// The extra field is left out entirely when no map is attached, rather than sent as an
		// empty object.
		if(mExtraDataMap != null && mExtraDataMap.getHashMap() != null) {
		    dataObj.put(ApiField.EXTRA, new JSONObject(mExtraDataMap.getHashMap()));
		}

		JSONObject resultObj = JSONSerializeHelper.serialize(dataObj);
		try {
			// The device environment is put on the finished JSONObject after the helper runs; a
			// JSONException here is printed and the object is returned without it.
			if (mState != null) resultObj.put(ApiField.DEVICE_ENV, mState.serialize());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return resultObj;
	}

	/**
	 * Returns null for any failure other than JSONException; a JSONException instead leaves a
	 * partly filled Crash with the fields read before the error.
	 */
	public static Crash desiarialize(JSONObject obj) {

		Crash crashObj = new Crash();

		try {
			crashObj.mAccessToken = JSONSerializeHelper.getString(obj, ApiField.ACCESS_TOKEN);
			crashObj.mApiKey = JSONSerializeHelper.getString(obj, ApiField.API_KEY);

			String messageBody = JSONSerializeHelper.getString(obj, ApiField.LOG);
			// An empty or absent "log" leaves the stack trace null, so toString then yields an
			// empty string.
			if(!TextUtils.isEmpty(messageBody)) {
				Base64.decode(messageBody, Base64.DEFAULT);
				byte[] lineBuffer = Base64.decode(messageBody, Base64.DEFAULT);
				crashObj.mExceptionStackTrace = new String(lineBuffer);
			}

			crashObj.mAppId = JSONSerializeHelper.getString(obj, ApiField.APP_ID);
            crashObj.mUid = JSONSerializeHelper.getLong(obj, ApiField.USER_ID);
            crashObj.mRid = JSONSerializeHelper.getLong(obj, ApiField.REQUIREMENT_ID);
			crashObj.mCreatedAt = JSONSerializeHelper.getLong(obj, ApiField.ACTION_TIME);

			JSONObject stateObj = JSONSerializeHelper.getJSONObject(obj, ApiField.DEVICE_ENV);
			if (stateObj != null) {
				crashObj.mState = DeviceEnvironment.desiarialize(stateObj);
			}

            JSONObject dataObj = JSONSerializeHelper.getJSONObject(obj, ApiField.EXTRA);
            if (dataObj != null) {
                // Every extra value is read back with getString, so values come back as strings
                // whatever their JSON type.
                Iterator<String> keys = dataObj.keys();
                crashObj.mExtraDataMap = new ExtraDataMap();
                while (keys.hasNext()) {
                    String next = keys.next();
                    crashObj.mExtraDataMap.add(next, dataObj.getString(next));
                }
            }
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e){
            return null;
        }

		return crashObj;
	}

    public void setExtraDataMap(ExtraDataMap extraDataMap) {
        mExtraDataMap = extraDataMap;
    }
}
