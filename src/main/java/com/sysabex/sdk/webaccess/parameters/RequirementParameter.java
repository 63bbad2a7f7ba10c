/*
 * Builds the body for fetching a single requirement by user id and requirement id. On success it
 * parses the reply's payload into a RequirementPayload.
 */
package com.sysabex.sdk.webaccess.parameters;

import com.sysabex.sdk.jsserialization.JsonSerializeHelper;
import com.sysabex.sdk.webaccess.ResponseCode;

import org.json.JSONException;
import org.json.JSONObject;

public class RequirementParameter extends RequestParameter {
    /**
     * These fields are public and are read only when serialize runs, so changes made before
     * sending go into the body.
     */
    public Long _uId;
    public Long _rId;
    public String _accessToken;

    public RequirementParameter(String accessToken, Long uId, Long rId) {
        _accessToken = accessToken;
        _uId = uId;
        _rId = rId;
    }

    @Override
    public JSONObject serialize() {
        JSONObject jsParameter = new JSONObject();
        try {
            jsParameter.put(ApiField.LOCALE, getLocalName());
            jsParameter.put(ApiField.ACCESS_TOKEN, _accessToken);
            jsParameter.put(ApiField.USER_ID, _uId);
            // JSONObject.put removes the key when the value is null, so a null id or token is left
            // out of the body.
            jsParameter.put(ApiField.REQUIREMENT_ID, _rId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsParameter;
    }

    @Override
    public String getMethod() {
        return ApiMethod.REQUIREMENT;
    }

    @Override
    protected Response parseResponce(String response) throws Exception {
        Response resp = super.parseResponce(response);

        JSONObject obj = new JSONObject(response);
        // The reply is parsed again to reach the payload. It stays null unless the code equals
        // ResponseCode.NO_ERROR.
        RequirementPayload payload = resp.getResponceCode() != ResponseCode.NO_ERROR ? null : new RequirementPayload(JsonSerializeHelper.getJSONObject(obj, ApiField.PAYLOAD));
        return new Response(resp.getResponceCode(), resp.getErrorMessage(), resp.getTimeStamp(), payload, resp.getUrlScheme());
    }
}
