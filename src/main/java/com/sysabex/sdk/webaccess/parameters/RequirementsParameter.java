/*
 * Builds the request body for the "requirements" method from an access token, user id, page number
 * and status filter, and turns the server's reply into a Response that carries a
 * RequirementsPayload. serialize puts the locale and the four fields into one JSONObject.
 * parseResponce first lets the base class read the common reply fields, then builds the payload
 * from the "payload" object.
 */
package com.sysabex.sdk.webaccess.parameters;

import com.sysabex.sdk.jsserialization.JsonSerializeHelper;
import com.sysabex.sdk.webaccess.ResponseCode;

import org.json.JSONException;
import org.json.JSONObject;

public class RequirementsParameter extends RequestParameter {
	
	public String _accessToken;
    public Long _uId;
    public int _page;
    public int _status;

	public RequirementsParameter(String accessToken, Long uid, int page, int status) {
		_accessToken = accessToken;
		_uId = uid;
		_page = page;
		_status = status;
	}

	@Override
	public JSONObject serialize() {
		JSONObject jsParameter = new JSONObject();

		try {
			jsParameter.put("locale", getLocalName());
			jsParameter.put("access_token", _accessToken);
			jsParameter.put("uid", _uId);
			jsParameter.put("page", _page);
            jsParameter.put("status", _status);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jsParameter;
	}

	@Override
	public String getMethod() {
		return "requirements";
	}
	
	@Override
	protected Response parseResponce(String response) throws Exception {
		Response resp = super.parseResponce(response);
		
		JSONObject obj = new JSONObject(response);
		// The payload is built only when the code is NO_ERROR; on any other code it is null, so
		// callers must check the code before reading the payload.
		RequirementsPayload payload = resp.getResponceCode() != ResponseCode.NO_ERROR ? null : new RequirementsPayload(JsonSerializeHelper.getJSONObject(obj, "payload"));
		
		return new Response(resp.getResponceCode(), resp.getErrorMessage(), resp.getTimeStamp(), payload, resp.getUrlScheme());
	}
	
}
