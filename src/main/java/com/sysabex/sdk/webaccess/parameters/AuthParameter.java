/*
 * Builds the JSON body for the auth call from the API key, device id, app id and library info. On
 * success it parses the reply's payload into an AuthPayload.
 */
package com.sysabex.sdk.webaccess.parameters;

import com.sysabex.common.models.LibraryInfo;
import com.sysabex.sdk.jsserialization.JsonSerializeHelper;
import com.sysabex.sdk.webaccess.ResponseCode;

import java.util.Hashtable;
import java.util.Map;

import org.json.JSONObject;

public class AuthParameter extends RequestParameter {
    private String _apiKey;
    private String _udId;
    private String _appId;
    private LibraryInfo _libInfo;

    public AuthParameter(String apiKey, String udid, String appId, LibraryInfo libInfo) {
        _apiKey = apiKey;
        _udId = udid;
        _appId = appId;
        _libInfo = libInfo;
    }

    @Override
    public String getMethod() {
        return ApiMethod.AUTHORIZATION;
    }

    @Override
    public JSONObject serialize() {
        Map<String, Object> mask = new Hashtable<String, Object>();
        mask.put(ApiField.LOCALE, getLocalName());
        mask.put(ApiField.UDID, _udId);
        mask.put(ApiField.APP_ID, _appId);
        // A null key is sent as an empty string, so the field is always present.
        mask.put(ApiField.API_KEY, _apiKey != null ? _apiKey : "");
        // Integer division turns milliseconds into whole seconds since the epoch.
        mask.put(ApiField.CREATED_AT, System.currentTimeMillis()/1000);
        // With build 42, for example, this yields "1_0:42".
        mask.put(ApiField.API_VERSION, String.format("%s:%s", RequestParameter.API_VERSION, _libInfo.getBuild()));
        return JsonSerializeHelper.Serialize(mask);
    }

    @Override
    protected Response parseResponce(String response) throws Exception {
        Response resp = super.parseResponce(response);

        JSONObject obj = new JSONObject(response);
        // The reply text is parsed a second time here to reach the payload. Any code other than
        // NO_ERROR leaves the payload null, and the envelope values are copied unchanged.
        AuthPayload payload = resp.getResponceCode() != ResponseCode.NO_ERROR ? null : new AuthPayload(JsonSerializeHelper.getJSONObject(obj, ApiField.PAYLOAD));
        return new Response(resp.getResponceCode(), resp.getErrorMessage(), resp.getTimeStamp(), payload, resp.getUrlScheme());
    }
}
