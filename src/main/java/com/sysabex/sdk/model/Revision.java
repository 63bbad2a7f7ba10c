/*
 * Build revision shown to the user: title, build number, icon URL and the names of its project and
 * organization, plus an image Drawable attached later. The constants are JSON key names;
 * desiarialize reads only some of them.
 */
package com.sysabex.sdk.model;

import android.graphics.drawable.Drawable;

import com.sysabex.sdk.jsserialization.JsonSerializeHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class Revision {
	
	public static final String BUILD_NUMBER = "build_number";
	public static final String ICON = "icon";
	public static final String TITLE = "title";
	public static final String DESCRIPTION = "description";
	public static final String ACTOR = "actor";
	public static final String ACTION = "action";
	public static final String EXP_RESULT = "exp_result";
	
	public static final String RID = "rid";
	public static final String BUILD = "build";
	public static final String SIZE = "size";
	public static final String CREATED_AT = "created_at";
	public static final String MIN_OS_VERSION = "min_os_version";
	public static final String OTA_URL = "ota_url";
	public static final String APP_UDID = "application_udid";
	
	public static final String OID = "oid";
	public static final String PID = "pid";
	public static final String IS_NEW = "is_new";
	
	public static final String PROJECT = "project";
	public static final String ORGANIZATION = "organization";
	
	private String _imageUrl;
	private String _title;
	private String _build;
	private String _projectName;
	private String _organizationName;
	/**
	 * Set only through setImg; desiarialize never fills it.
	 */
	private Drawable _img;

	/**
	 * Leaves the project and organization names null.
	 */
	public Revision(String title, String build, String url) {
		super();
		this._title = title;
		this._imageUrl = url;
		this._build = build;
	}
	
	public Revision(String title, String build, String url, String projectName, String organizationName) {
		this(title, build, url);
		this._projectName = projectName;
		this._organizationName = organizationName;
	}
	
	public String getImageURL() {
		return _imageUrl;
	}

	public String getTitle() {
		return _title;
	}

	public String getBuild() {
		return _build;
	}

	public String getProjectName() {
		return _projectName;
	}

	public String getOrganizationName() {
		return _organizationName;
	}

	public void setImg(Drawable img) {
		this._img = img;
	}
	
	public Drawable getImg() {
		return _img;
	}
	
	/**
	 * A null object gives null. Title, build number and icon are taken from the keys "title",
	 * "build_number" and "icon".
	 */
	public static Revision desiarialize(JSONObject object) throws JSONException {
		if (null == object) {
			return null;
		}
		
		String title = JsonSerializeHelper.getString(object, TITLE);
		String build = JsonSerializeHelper.getString(object, BUILD_NUMBER);
		String icon = JsonSerializeHelper.getString(object, ICON);
		
		// "project" and "organization" are read as plain strings, not as nested objects.
		String progectName = JsonSerializeHelper.getString(object, PROJECT);
		String organizationName = JsonSerializeHelper.getString(object, ORGANIZATION);
		
		return new Revision(title, build, icon, progectName, organizationName);
	}
}
