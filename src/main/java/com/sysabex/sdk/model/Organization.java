/*
 * Organization record with a title and an icon URL read from JSON, plus an image Drawable attached
 * later.
 */
package com.sysabex.sdk.model;

import android.graphics.drawable.Drawable;

import com.sysabex.sdk.jsserialization.JsonSerializeHelper;

import org.json.JSONObject;

public class Organization {
	
	public static final String TITLE = "title";
	public static final String ICON = "icon";
	/**
	 * Not read by desiarialize.
	 */
	public static final String IMAGE = "image";
	
	private String title;
	private String icon;
	/**
	 * Never filled from JSON; it stays null until setImg is called.
	 */
	private Drawable img;
	
	public Organization(String title, String icon) {
		super();
		this.title = title;
		this.icon = icon;
	}
	
	public String getTitle() {
		return title;
	}
	
	public String getImageURL() {
		return icon;
	}

	public void setImg(Drawable img) {
		this.img = img;
	}
	
	public Drawable getImg() {
		return img;
	}
	
	/**
	 * A null object gives null. Otherwise "title" and "icon" are read and any exception from the
	 * helper is passed up to the caller.
	 */
	public static Organization desiarialize(JSONObject object) throws Exception {
		if (null == object) {
			return null;
		}
		
		String title = JsonSerializeHelper.getString(object, TITLE);
		String icon = JsonSerializeHelper.getString(object, ICON);
		
		
		return new Organization(title, icon);
	}
}
