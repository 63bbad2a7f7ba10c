/*
 * Models a captured exception report together with the identity fields needed to submit it, and
 * converts it to and from a JSONObject. Setters fill the report after construction. serialize()
 * packs the stack trace as Base64 under LOG, next to the ids and time, and desiarialize() reverses
 * that, rebuilding the nested DeviceEnvironment when one is present. The exception message and
 * logcat text live only in memory, because serialize() writes neither.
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

public class Crash implements IJsonSerializable, Serializable{

    /**
     * Boxed so they can be absent; the setters below take primitive long and autobox into these
     * fields.
     */
    private Long mRid;
    private Long mUid;

    private String mAccessToken;
    private String mApiKey;
    private String mAppId;
    private long mCreatedAt;

    private String mExceptionMessage;
    private String mExceptionStackTrace;
    private String mLogCat;

    private DeviceEnvironment mState;

    /**
     * Returns an instance with every field unset, made through the private no-arg constructor that
     * desiarialize also uses.
     */
    public static Crash getEmpty() {
        return new Crash();
    }

    public Crash(Long rid, Long uid, String apiKey, String appId, String accessToken, long createdAt) {
        mRid = rid;
        mUid = uid;
        mApiKey = apiKey;
        mAccessToken = accessToken;
        mAppId = appId;
        mCreatedAt = createdAt;

    }

    public void setCurrentRequirementId(long rid) {
        mRid = rid;
    }

    public void setUserId(long uid) {
        mUid = uid;
    }

    public void setApiKey(String apiKey) {
        mApiKey = apiKey;
    }

    public void setAppId(String applicationId) {
        mAppId = applicationId;
    }


    public void setAccessToken(String accessToken) {
        mAccessToken = accessToken;
    }

    public void setTime(long time) {
        mCreatedAt = time;
    }

    private Crash() {}

    public void setState(DeviceEnvironment state) {
        mState = state;
    }

    public DeviceEnvironment getState() {
        return mState;
    }

    public void setMessage(String message) {
        mExceptionMessage = message;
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

    public Long getRid(){
        return mRid;
    }

    public Long getUid(){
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
        // Never returns null: with no stack trace the result is an empty string, and serialize
        // then encodes that as the LOG value.
        return mExceptionStackTrace != null ? mExceptionStackTrace : "";
    }

    @Override
    public JSONObject serialize() {
        Map<String, Object> mask = new HashMap<String, Object>();
        mask.put(ApiField.ACCESS_TOKEN, mAccessToken);
        mask.put(ApiField.API_KEY, mApiKey);
        String log = this.toString();
        // Base64.DEFAULT inserts line breaks into long output, and desiarialize decodes with the
        // same flag. getBytes() uses the platform default charset, and so does new String() on the
        // way back.
        log = Base64.encodeToString(log.getBytes(), Base64.DEFAULT);
        mask.put(ApiField.LOG, log);
        mask.put(ApiField.USER_ID, mUid);
        mask.put(ApiField.REQUIREMENT_ID, mRid);
        mask.put(ApiField.APP_ID, mAppId);
        mask.put(ApiField.ACTION_TIME, mCreatedAt);

        // The environment is added after the helper converts the flat map, so it lands as a nested
        // object under DEVICE_ENV. When mState is null the key is not written at all.
        JSONObject serialized = JSONSerializeHelper.serialize(mask);

        try {
            if (mState != null) {
                serialized.put(ApiField.DEVICE_ENV, mState.serialize());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return serialized;
    }

    public static Crash desiarialize(JSONObject jsObject) {
        Crash crash = new Crash();
        // A JSONException is printed and the partly filled crash is still returned. Any other
        // exception, such as IllegalArgumentException from Base64.decode on a malformed LOG
        // string, makes the method return null instead. Callers must therefore handle both a null
        // result and missing fields.
        try {
            crash.mAccessToken = JSONSerializeHelper.getString(jsObject, ApiField.ACCESS_TOKEN);
            crash.mApiKey = JSONSerializeHelper.getString(jsObject, ApiField.API_KEY);
            String log = JSONSerializeHelper.getString(jsObject, ApiField.LOG);

            // An absent or empty LOG leaves the stack trace null, so toString() on the result
            // yields an empty string.
            if (!TextUtils.isEmpty(log)) {
                Base64.decode(log, Base64.DEFAULT);
                crash.mExceptionStackTrace = new String(Base64.decode(log, Base64.DEFAULT));
            }

            crash.mAppId = JSONSerializeHelper.getString(jsObject, ApiField.APP_ID);
            crash.mUid = JSONSerializeHelper.getLong(jsObject, ApiField.USER_ID);
            crash.mRid = JSONSerializeHelper.getLong(jsObject, ApiField.REQUIREMENT_ID);
            crash.mCreatedAt = JSONSerializeHelper.getLong(jsObject, ApiField.ACTION_TIME);

            JSONObject jsState = JSONSerializeHelper.getJSONObject(jsObject, ApiField.DEVICE_ENV);
            if (jsState != null) {
                crash.mState = DeviceEnvironment.desiarialize(jsState);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception ignore) {
            return null;
        }

        return crash;
    }
}
