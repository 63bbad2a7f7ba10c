/*
 * Describes one account as an immutable value that can be serialized, cloned and shown through the
 * id and image getters of IEntityInfo. desiarialize builds it from a JSON object whose keys are
 * the string constants.
 */
package com.sysabex.sdk.model;

import com.sysabex.sdk.jsserialization.JsonSerializeHelper;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class User implements Serializable, IEntityInfo, Cloneable {

	private static final long serialVersionUID = 1L;

	public static final String UID = "uid";
	public static final String FULL_NAME = "full_name";
	public static final String EMAIL = "email";
	public static final String ROLE = "role";
	public static final String ICON = "icon";
	public static final String IMAGE = "image";

	/**
	 * imageURL is stored as the icon field, and getImageURL returns that field.
	 */
	public User(Long uid, String fullname, String imageURL, String email, String roleName) {
		_uid = uid;
		_fullName = fullname;
		_iconURL = imageURL;
		_email = email;
		_roleName = roleName;
	}
	
	/**
	 * Copies field references. Every field is a Long or a String, both immutable, so the copy
	 * shares no mutable state.
	 */
	@Override
	public User clone() {
		return new User(_uid, _fullName, _iconURL, _email, _roleName);
	}	

	public String getRoleName() {
		return _roleName;
	}

	public String getFullName() {
		return _fullName;
	}

	@Override
	public String getImageURL() {
		return _iconURL;
	}

	@Override
	public Long getID() {
		return _uid;
	}

	public String getEmail() {
		return _email;
	}

	private Long _uid;
	private String _fullName;
	private String _iconURL;
	private String _email;
	private String _roleName;

	/**
	 * Null input gives null. The picture URL is taken from the IMAGE key, and any key that is
	 * absent is passed on as whatever JsonSerializeHelper returns for it.
	 */
	public static User desiarialize(JSONObject json) throws JSONException {
		if (json == null) {
			return null;
		}

		final Long id = JsonSerializeHelper.getLong(json, UID);
		final String fullName = JsonSerializeHelper.getString(json, FULL_NAME);
		final String icon = JsonSerializeHelper.getString(json, IMAGE);
		final String email = JsonSerializeHelper.getString(json, EMAIL);
		final String role = JsonSerializeHelper.getString(json, ROLE);
		
		return new User(id, fullName, icon, email, role);
	}
	
}
