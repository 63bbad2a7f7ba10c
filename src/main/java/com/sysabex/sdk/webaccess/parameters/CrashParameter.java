/*
 * Request body for the crash report call: the crash's own JSON with the country code and device id
 * added.
 */
package com.sysabex.sdk.webaccess.parameters;

import com.sysabex.sdk.model.Crash;

import org.json.JSONException;
import org.json.JSONObject;

public class CrashParameter extends RequestParameter {
    private Crash _crash;
    private String _udid;

    public CrashParameter(Crash crash, String udid) {
        _crash = crash;
        _udid = udid;
    }

    @Override
    public String getMethod() {
        return ApiMethod.POST_CRASH;
    }

    @Override
    public JSONObject serialize() {
        // The extra keys go onto the object returned by Crash.serialize. A JSONException is
        // printed, and the partly filled object is still sent.
        JSONObject jsObject = _crash.serialize();
        try {
            jsObject.put(ApiField.LOCALE, getLocalName());
            jsObject.put(ApiField.UDID, _udid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsObject;
    }
}
