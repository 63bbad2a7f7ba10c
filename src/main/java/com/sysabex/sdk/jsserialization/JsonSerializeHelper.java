package com.sysabex.sdk.jsserialization;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads typed values from server JSON and writes maps as JSON. Each getter returns null when the
 * key is missing or its value is null.
 */
public final class JsonSerializeHelper {

	/**
	 * Writes every map entry as a JSON field under the map's keys.
	 */
	public static JSONObject Serialize(Map<String, ?> map) {
		return new JSONObject(map);
	}

	public static String getString(JSONObject object, String key) throws JSONException {
		return has(object, key) ? object.getString(key) : null;
	}

	/**
	 * A present value that cannot be read as the requested type still throws JSONException.
	 */
	public static Integer getInt(JSONObject object, String key) throws JSONException {
		return has(object, key) ? object.getInt(key) : null;
	}

	public static Long getLong(JSONObject object, String key) throws JSONException {
		// Example: {"uid": 7} gives 7, while {"uid": null} and {} give null.
		return has(object, key) ? object.getLong(key) : null;
	}

	public static Boolean getBoolean(JSONObject object, String key) throws JSONException {
		return has(object, key) ? object.getBoolean(key) : null;
	}

	public static JSONObject getJSONObject(JSONObject object, String key) throws JSONException {
		return has(object, key) ? object.getJSONObject(key) : null;
	}

	public static JSONArray getJSONArray(JSONObject object, String key) throws JSONException {
		return has(object, key) ? object.getJSONArray(key) : null;
	}

	/**
	 * Treats an explicit JSON null the same as a missing key.
	 */
	private static boolean has(JSONObject object, String key) {
		return object.has(key) && !object.isNull(key);
	}
}
