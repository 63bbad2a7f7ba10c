/*
 * Builds the request body for the "requirement_result" method, which sends a status for one
 * requirement (rid) of one user (uid), along with the locale and access token. It also stamps the
 * body with the current time.
 */
package com.sysabex.sdk.webaccess.parameters;

import org.json.JSONException;
import org.json.JSONObject;

public class SetRequirementStatusParameter extends RequestParameter {
	
	public String _accessToken;
    public Long _uId;
    public Long _rId;
    public int _status;

	public SetRequirementStatusParameter(String accessToken, Long uid, Long rId, int status) {
		_accessToken = accessToken;
		_uId = uid;
		_rId = rId;
		_status = status;
	}

	@Override
	public JSONObject serialize() {
		JSONObject jsParameter = new JSONObject();

		try {
			jsParameter.put("locale", getLocalName());
			jsParameter.put("access_token", _accessToken);
			jsParameter.put("uid", _uId);
            jsParameter.put("rid", _rId);
            jsParameter.put("status", _status);
            // created_at is Unix time in whole seconds, taken when serialize runs rather than when
            // the object was built; for example, 1700000000123 ms becomes 1700000000.
            jsParameter.put("created_at", System.currentTimeMillis() / 1000);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jsParameter;
	}

	@Override
	public String getMethod() {
		return "requirement_result";
	}
	
}
