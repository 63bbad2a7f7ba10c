/*
 * Holds the payload of a requirements reply: the page size and the list of Requirement objects
 * read one by one from the "requirements" array. The constructor reads both values at once, so the
 * object is complete when it is built.
 */
package com.sysabex.sdk.webaccess.parameters;

import com.sysabex.sdk.jsserialization.JsonSerializeHelper;
import com.sysabex.sdk.model.Requirement;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RequirementsPayload implements IPayload {
	private int _pageSize;
	private List<Requirement> _requirements;

	public RequirementsPayload(JSONObject payload) throws Exception {
		_pageSize = JsonSerializeHelper.getInt(payload, "page_size");
		_requirements = parseRequirements(JsonSerializeHelper.getJSONArray(payload, "requirements"));
    }

	public int getPageSize() {
		return _pageSize;
	}

	public List<Requirement> getRequirements() {
		return _requirements;
	}
	
	private List<Requirement> parseRequirements(JSONArray jsonArray) throws Exception {
		List<Requirement> requirements = new ArrayList<Requirement>();
		// A missing or empty array gives an empty list rather than null, so getRequirements never
		// returns null.
		if (jsonArray == null || jsonArray.length() == 0) {
			return requirements;
		}
		
		for (int i = 0; i < jsonArray.length(); i++) {
            // optJSONObject gives null for an element that is not an object, and that null is
            // passed on to desiarialize as it is.
            Requirement requirement = Requirement.desiarialize(jsonArray.optJSONObject(i));
			requirements.add(requirement);
		}
		
		return requirements;
	}
	
}
