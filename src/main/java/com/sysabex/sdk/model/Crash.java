/*
 * Crash report: identity fields come from the constructor, and the message, stack trace, logcat
 * and device state are set afterwards. serialize writes the stack trace Base64-encoded under
 * "log", along with the ids, keys, time and a nested "device_env" object. desiarialize reverses
 * this. setState must be called before serialize, because serialize reads _state without a null
 * check.
 */
package com.sysabex.sdk.model;

import android.util.Base64;

import com.sysabex.sdk.jsserialization.IJsonSerializable;
import com.sysabex.sdk.jsserialization.JsonSerializeHelper;
import com.sysabex.sdk.tools.StringHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Crash implements IJsonSerializable {

	private String _exceptionMessage;

	private String _exceptionStackTrace;

	private Long _rid;

	private Long _uid;

	private String _apiKey;

	private String _accessToken;

	/**
	 * Kept for callers through getLogCat; neither serialize nor desiarialize touches it.
	 */
	private String _logCat;

	private CrashState _state;
	
	private String _appId;
	
	/**
	 * Written and read as a plain number; its unit is whatever the caller passes in.
	 */
	private long _createdAt;

	public Crash(Long rid, Long uid, String apiKey, String appId, String accessToken, long createdAt){
		_rid = rid;
		_uid = uid;
		_apiKey = apiKey;
		_accessToken = accessToken;
		_appId = appId;
		_createdAt = createdAt;
	}

	/**
	 * Used only by desiarialize, which fills the fields directly.
	 */
	private Crash(){}

	public void setState(CrashState _state) {
		this._state = _state;
	}

	public CrashState getState(){
		return _state;
	}

	public void setMessage(String msg){
		_exceptionMessage = msg;
	}

	public void setStackTrace(String stackTrace){
		_exceptionStackTrace = stackTrace;
	}

	public void setLogCat(String logCat){
		_logCat = logCat;
	}

	public String getExceptionMessage(){
		return _exceptionMessage;
	}

	public String getExceptionStackTrace(){
		return _exceptionStackTrace;
	}

	public Long getRid(){
		return _rid;
	}

	public Long getUid(){
		return _uid;
	}

	public String getApiKey(){
		return _apiKey;
	}

	public String getAccessToken(){
		return _accessToken;
	}

	public String getLogCat(){
		return _logCat;
	}

	@Override
	public String toString() {
		// Gives "" instead of null, so serialize can always encode it; a crash with no stack trace
		// is sent as an empty Base64 string.
		return (_exceptionStackTrace != null) ? _exceptionStackTrace : "";
	}

	@Override
	public JSONObject serialize() {

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("access_token", _accessToken);
		map.put("api_key", _apiKey);
		String logStr = toString();
		// Bytes come from the platform default charset, and desiarialize decodes them back with
		// the same default.
		logStr = Base64.encodeToString(logStr.getBytes(), Base64.DEFAULT);
		map.put("log", logStr);
		map.put("uid", _uid);
		map.put("rid", _rid);
		map.put("app_id", _appId);
		map.put("created_at", _createdAt);
		JSONObject ret = JsonSerializeHelper.Serialize(map);
		try {
			// A null _state throws NullPointerException here, which is not caught.
			ret.put("device_env", _state.serialize());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Any exception other than JSONException makes the result null. A JSONException is printed,
	 * and the partly filled object is returned with the later fields left at their defaults.
	 */
	public static Crash desiarialize(JSONObject object){

		Crash ret = new Crash();
		try {
			ret._accessToken = JsonSerializeHelper.getString(object , "access_token");
			ret._apiKey = JsonSerializeHelper.getString(object , "api_key");
			String encodedLog = JsonSerializeHelper.getString(object , "log");
			// A null or blank "log" leaves the stack trace null, so toString then returns "".
			if(StringHelper.isNullOrEmpty(encodedLog, true)){

			} else{
				ret._exceptionStackTrace = new String(Base64.decode(encodedLog, Base64.DEFAULT));
			}

			ret._appId = JsonSerializeHelper.getString(object , "app_id");
			ret._uid = JsonSerializeHelper.getLong(object , "uid");
			ret._rid = JsonSerializeHelper.getLong(object , "rid");
			ret._createdAt = JsonSerializeHelper.getLong(object , "created_at");

			// The device state is optional: when "device_env" is absent, _state stays null.
			JSONObject jsState = JsonSerializeHelper.getJSONObject(object, "device_env");

			if(jsState != null)
				ret._state = CrashState.desiarialize(jsState);

		} catch (JSONException e) {
			e.printStackTrace();
		} catch(Exception e){
			return null;
		}

		return ret;
	}
}
