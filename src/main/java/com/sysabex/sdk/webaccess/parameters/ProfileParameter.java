/*
 * Builds the profile request body with only the access token, and no locale. On success it parses
 * the payload into a ProfilePayload.
 */
package com.sysabex.sdk.webaccess.parameters;

import com.sysabex.common.utils.StringUtils;
import com.sysabex.sdk.jsserialization.JsonSerializeHelper;
import com.sysabex.sdk.webaccess.ResponseCode;

import java.util.Hashtable;
import java.util.Map;

import org.json.JSONObject;

public class ProfileParameter extends RequestParameter {
    private String _accessToken;

    public ProfileParameter(String accessToken) {
        _accessToken = accessToken;
    }

    @Override
    public JSONObject serialize() {
        // An empty token is replaced by "", and the field itself is changed, so later calls also
        // send "".
        if (StringUtils.isEmpty(_accessToken)) {
            _accessToken = "";
        }
        Map<String, Object> mask = new Hashtable<String, Object>();
        mask.put(ApiField.ACCESS_TOKEN, _accessToken);
        return JsonSerializeHelper.Serialize(mask);
    }

    @Override
    public String getMethod() {
        return ApiMethod.PROFILE;
    }

    @Override
    protected Response parseResponce(String response) throws Exception {
        Response resp = super.parseResponce(response);

        JSONObject obj = new JSONObject(response);
        // The reply is parsed again to reach the payload. It stays null unless the code equals
        // NO_ERROR.
        ProfilePayload payload = resp.getResponceCode() != ResponseCode.NO_ERROR ? null : new ProfilePayload(JsonSerializeHelper.getJSONObject(obj, ApiField.PAYLOAD));
        return new Response(resp.getResponceCode(), resp.getErrorMessage(), resp.getTimeStamp(), payload, resp.getUrlScheme());
    }
}
