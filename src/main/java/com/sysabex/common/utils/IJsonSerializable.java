/*
 * Contract for models that can turn themselves into a JSONObject.
 */
package com.sysabex.common.utils;

import org.json.JSONObject;

public interface IJsonSerializable {

    JSONObject serialize();
}
