/*
 * Serializable project record holding a title and an icon URL read from JSON.
 */
package com.sysabex.sdk.model;

import com.sysabex.sdk.jsserialization.JsonSerializeHelper;

import java.io.Serializable;

import org.json.JSONObject;

public class Project implements Serializable{

	private static final long serialVersionUID = 1L;

	private String title;
	private String iconUrl;
	
	public Project(String title, String iconUrl) {
		super();
		this.title = title;
		this.iconUrl = iconUrl;
	}

	public String getTitle() {
		return title;
	}

	public String getIconUrl() {
		return iconUrl;
	}
	
	/**
	 * Reads the keys "title" and "icon" through Revision's constants; a null object gives null.
	 */
	public static Project desiarialize(JSONObject object) throws Exception {
		if (null == object) {
			return null;
		}
		
		String title = JsonSerializeHelper.getString(object, Revision.TITLE);
		String icon = JsonSerializeHelper.getString(object, Revision.ICON);
		
		return new Project(title, icon);
	}
}
