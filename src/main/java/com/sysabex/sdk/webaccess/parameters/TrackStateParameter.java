/*
 * Builds the request body for the "track_state" method, which reports a state action string and
 * the time it happened, along with the locale and access token.
 */
package com.sysabex.sdk.webaccess.parameters;

import org.json.JSONException;
import org.json.JSONObject;

public class TrackStateParameter extends RequestParameter {
	private String _accessToken;
	private String _stateAction;
    private long _time;

	public TrackStateParameter(String accessToken, String action, long time) {
		_accessToken = accessToken;
        _stateAction = action;
        _time = time;
	}

	@Override
	public JSONObject serialize() {
		JSONObject jsObject = new JSONObject();
	
		try {
			jsObject.put("locale", getLocalName());
			jsObject.put("access_token", _accessToken);

            jsObject.put("state_action", _stateAction);
            // _time is sent exactly as the caller gave it, with no unit conversion, unlike
            // created_at in SetRequirementStatusParameter, which divides milliseconds by 1000.
            jsObject.put("state_action_at", _time);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jsObject;
	}

	@Override
	public String getMethod() {
		return "track_state";
	}
	
}
