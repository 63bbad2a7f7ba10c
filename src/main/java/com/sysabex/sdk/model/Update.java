/*
 * Reads an update check reply from JSON into an immutable value: whether an update exists, whether
 * it must be installed, and the revision to fetch. Parsing runs through desiarialize, which passes
 * the nested "revision" object on to UpdateRevision.desiarialize.
 */
package com.sysabex.sdk.model;

import com.sysabex.sdk.jsserialization.JsonSerializeHelper;

import org.json.JSONObject;

public class Update {

	public static final String UPDATE_AVAILABLE = "update_available";
	public static final String UPDATE_MANDATORY = "update_is_mandatory";
	
	/**
	 * Used when no update exists, so the mandatory flag stays false and the revision stays null.
	 */
	public Update(boolean isUpdateAvailable) {
		_isUpdateAvailable = isUpdateAvailable;
	}
	
	public Update(boolean isUpdateAvailable, boolean isUpdateMandatory, UpdateRevision revision) {
		this(isUpdateAvailable);
		_isUpdateMandatory = isUpdateMandatory;
		_updateRevision = revision;
	}

	public UpdateRevision getUpdateRevision() {
		return _updateRevision;
	}
	
	private UpdateRevision _updateRevision;
	
	public boolean isUpdateAvailable() {
		return _isUpdateAvailable;
	}

	public boolean isUpdateMandatory() {
		return _isUpdateMandatory;
	}

	private boolean _isUpdateAvailable;
	
	private boolean _isUpdateMandatory;
	
	/**
	 * Returns null for null input. A missing or null flag counts as false, so a reply without the
	 * available key yields an Update with nothing available. In that case the mandatory flag and
	 * the revision are never read.
	 */
	public static Update desiarialize(JSONObject json) throws Exception {
		if (json == null) {
			return null;
		}
		
		Boolean isUpdateAvailable = JsonSerializeHelper.getBoolean(json, UPDATE_AVAILABLE);
		isUpdateAvailable = (isUpdateAvailable == null) ? false : isUpdateAvailable;
		
		if (!isUpdateAvailable) {
			return new Update(isUpdateAvailable);
		}
		
		Boolean isUpdateMandatory = JsonSerializeHelper.getBoolean(json, UPDATE_MANDATORY);		
		isUpdateMandatory = (isUpdateMandatory == null) ? false : isUpdateMandatory;
		
		JSONObject revJSON = JsonSerializeHelper.getJSONObject(json, "revision");
		UpdateRevision revision = UpdateRevision.desiarialize(revJSON);
		
		return new Update(isUpdateAvailable, isUpdateMandatory, revision);		
	}
}
