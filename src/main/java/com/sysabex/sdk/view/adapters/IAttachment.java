/*
 * Shared view of an attachment: its kind and its file path.
 */
package com.sysabex.sdk.view.adapters;

public interface IAttachment {

    public static enum Type {File, Image, Empty};

    public Type getType();
    public String getPath();

}
