/*
 * Holds one downloadable revision's details on top of Revision, with the title and build passed to
 * the parent. JSON parsing goes only through the single-URL constructor, so a parsed revision
 * carries just its ota_url value.
 */
package com.sysabex.sdk.model;

import com.sysabex.sdk.jsserialization.JsonSerializeHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateRevision extends Revision {

	/**
	 * Passes title and build to Revision with null as the third argument; every other value is
	 * kept in its own field as given, with no checks.
	 */
	public UpdateRevision(Long rid, String title, String description, String build, String size, String createdAt,
			String minOSVersion, String otaURL, String appUDID, Long oid, Long pid, Long isNew) {
		super(title, build, null);
		_description = description;

		_rid = rid;
		_size = size;
		_createdAt = createdAt;		
		_minOSVersion = minOSVersion;
		
		_otaURL = otaURL;
		_appUDID = appUDID;
		
		_oid = oid;
		_pid = pid;
		_isNew = isNew;
	}

	/**
	 * Any url value, including null, is stored unchanged.
	 */
	public UpdateRevision(String url) {
		super(null, null, null);
		_otaURL = url;
	}

	public String getDescription() {
		return _description;
	}

	public Long getRid() {
		return _rid;
	}

	public String getSize() {
		return _size;
	}

	public String getCreatedAt() {
		return _createdAt;
	}

	public String getMinOSVersion() {
		return _minOSVersion;
	}

	public String getOtaURL() {
		return _otaURL;
	}

	public String getAppUDID() {
		return _appUDID;
	}

	public Long getOid() {
		return _oid;
	}

	public Long getPid() {
		return _pid;
	}

	public Long getIsNew() {
		return _isNew;
	}
	
	/**
	 * Reads only "ota_url". Every other field is left null, including the title, build and
	 * description.
	 */
	public static UpdateRevision desiarialize(JSONObject json) throws JSONException {
		final String url = JsonSerializeHelper.getString(json, "ota_url");
		return new UpdateRevision(url);
	}

	/**
	 * The id fields are boxed Longs, so an absent value stays null rather than becoming zero.
	 */
	private Long _rid;
	private String _description;
	private String _size;
	private String _createdAt;
	private String _minOSVersion;
	private String _otaURL;
	private String _appUDID;
	private Long _oid;
	private Long _pid;
	private Long _isNew;
}
