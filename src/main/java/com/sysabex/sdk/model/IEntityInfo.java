/*
 * Contract for entities shown with an image: an image URL and a numeric id.
 */
package com.sysabex.sdk.model;

public interface IEntityInfo {
	public String getImageURL();
	public Long getID();
}
