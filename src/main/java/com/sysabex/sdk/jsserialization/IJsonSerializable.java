/*
 * Contract for model objects that can write themselves out as a JSON object.
 */
package com.sysabex.sdk.jsserialization;

import org.json.JSONObject;

public interface IJsonSerializable {
	JSONObject serialize();
}
