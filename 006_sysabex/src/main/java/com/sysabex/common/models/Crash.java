/*
 * Holds one crash report (ids, keys, app id, creation time, exception text, logcat and an optional
 * device snapshot) and converts it to and from JSON. serialize builds a key map and Base64-encodes
 * the stack trace under "log". It runs the map through JSONSerializeHelper, then nests the
 * DeviceEnvironment under "device_env". desiarialize reads the same keys back and decodes "log"
 * into the stack trace. Only the stack trace goes into "log"; the exception message and logcat are
 * never written to JSON.
 */
package com.sysabex.common.models;

import android.text.TextUtils;
import android.util.Base64;

import com.sysabex.common.utils.IJsonSerializable;
import com.sysabex.common.utils.JSONSerializeHelper;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Crash implements IJsonSerializable, Serializable {

    /**
     * Returns a report with every field unset: null references and a zero time.
     */
    public static Crash getEmpty() {
        return new Crash();
    }

    private String mAccessToken;
    private String mApiKey;

    /**
     * Boxed so they can be null; the setters below take primitives, which are autoboxed.
     */
    private Long mRid, mUid;

    private long mCreatedAt;

    private String mExceptionStackTrace;
    private String mExceptionMessage;
    private String mLogCat;
    private DeviceEnvironment mState;

    private String mAppId;

    /**
     * Sets everything except exception text, logcat and device state, which callers add later
     * through the setters.
     */
    public Crash(Long rid, Long uid, String apiKey, String appId, String accessToken, long time) {
        this.mRid = rid;
        this.mUid = uid;
        this.mApiKey = apiKey;
        this.mAccessToken = accessToken;
        this.mAppId = appId;
        this.mCreatedAt = time;
    }

    public void setCurrentRequirementId(long reqId) {
        this.mRid = reqId;
    }

    public void setUserId(long userId) {
        this.mUid = userId;
    }

    public void setApiKey(String apiKey) {
        this.mApiKey = apiKey;
    }

    public void setAppId(String appID) {
        mAppId = appID;
    }

    public void setAccessToken(String token) {
        this.mAccessToken = token;
    }

    public void setTime(long value) {
        this.mCreatedAt = value;
    }

    private Crash() {

    }

    public void setState(DeviceEnvironment state) {
        mState = state;
    }

    public DeviceEnvironment getState() {
        return this.mState;
    }

    public void setMessage(String message) {
        this.mExceptionMessage = message;
    }

    public void setStackTrace(String stackTrace) {
        this.mExceptionStackTrace = stackTrace;
    }

    public void setLogCat(String logCat) {
        this.mLogCat = logCat;
    }

    @Override
    public String toString() {

        // serialize uses this as the log payload, so a null stack trace becomes "" and the Base64
        // step still gets a string.
        return mExceptionStackTrace != null ? mExceptionStackTrace : "";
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

    public String getLogCat() {
        return this.mLogCat;
    }

    public JSONObject serialize() {

        Map<String, Object> mask = new HashMap<String, Object>();

        mask.put("access_token", mAccessToken);
        mask.put("api_key", mApiKey);

        String message = toString();
        // getBytes uses the platform default charset. With DEFAULT flags the encoder inserts line
        // breaks, so the stored text can contain newlines.
        message = Base64.encodeToString(message.getBytes(), Base64.DEFAULT);
        mask.put("log", message);

        mask.put("uid", mUid);
        mask.put("rid", mRid);
        mask.put("app_id", mAppId);
        mask.put("created_at", mCreatedAt);

        // The device snapshot is added after the helper builds the object, so it is nested as its
        // own JSON object instead of passing through the map.
        JSONObject crash = JSONSerializeHelper.serialize(mask);
        try {
            if (mState != null) {
                crash.put("device_env", mState.serialize());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return crash;
    }

    /**
     * A JSONException keeps the partly filled report. Any other exception, such as an undecodable
     * Base64 string, makes the method return null.
     */
    public static Crash desiarialize(JSONObject object) {

        Crash crash = new Crash();
        try {
            crash.mAccessToken = JSONSerializeHelper.getString(object, "access_token");
            crash.mApiKey = JSONSerializeHelper.getString(object, "api_key");

            String encodedLog = JSONSerializeHelper.getString(object, "log");
            // A missing or empty log leaves the stack trace null, so toString gives "".
            if (!TextUtils.isEmpty(encodedLog)) {
                Base64.decode(encodedLog, Base64.DEFAULT);
                crash.mExceptionStackTrace = new String(Base64.decode(encodedLog, Base64.DEFAULT));
            }

            crash.mAppId = JSONSerializeHelper.getString(object, "app_id");
            crash.mUid = JSONSerializeHelper.getLong(object, "uid");
            crash.mRid = JSONSerializeHelper.getLong(object, "rid");
            // The helper's Long result is unboxed into the primitive field here.
            crash.mCreatedAt = JSONSerializeHelper.getLong(object, "created_at");

            JSONObject jsState = JSONSerializeHelper.getJSONObject(object, "device_env");
            // device_env is optional; without it the state stays null and serialize leaves the key
            // out.
            if (jsState != null) {
                crash.mState = DeviceEnvironment.desiarialize(jsState);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            return null;
        }

        return crash;
    }
}
