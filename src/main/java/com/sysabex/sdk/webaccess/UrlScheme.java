/*
 * Holds a URL, a title and two flags. It is built from JSON through desiarialize or directly
 * through a constructor, and it can travel through Java serialization.
 */
package com.sysabex.sdk.webaccess;

import com.sysabex.sdk.jsserialization.JsonSerializeHelper;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class UrlScheme implements Serializable {

    /**
     * Fixed, so the serialized form does not depend on a version computed from the class shape.
     */
    private static final long serialVersionUID = -4511824838527574508L;

    private static final String URL = "url";
    private static final String TITLE = "title";
    /**
     * The JSON key for the reload flag is "refresh", not "reload".
     */
    private static final String RELOAD = "refresh";

    private String _url;
    private String _title;
    private boolean _needReload;
    /**
     * The only field with a setter; it is false unless the four-argument constructor or
     * setNeedStartImmediately sets it.
     */
    private boolean _startImmediately = false;

    public UrlScheme(String url, String title, boolean needReload) {
        _url = url;
        _title = title;
        _needReload = needReload;
    }

    public UrlScheme(String url, String title, boolean needReload, boolean needStartImmediately) {
        this(url, title, needReload);
        _startImmediately = needStartImmediately;
    }

    public boolean getNeedStartImmediately() {
        return _startImmediately;
    }

    public void setNeedStartImmediately(boolean needStartImmediately) {
        _startImmediately = needStartImmediately;
    }

    public boolean getNeedReload() {
        return _needReload;
    }

    public String getUrl() {
        return _url;
    }

    public String getTitle() {
        return _title;
    }

    public static UrlScheme desiarialize(JSONObject object) throws JSONException {
        String url = JsonSerializeHelper.getString(object, URL);
        String title = JsonSerializeHelper.getString(object, TITLE);
        // The flag arrives as an int, and only exactly 1 counts as true; e.g. 0 or 2 both give
        // false.
        int value = JsonSerializeHelper.getInt(object, RELOAD);
        boolean needReload = value == 1;

        // The three-argument constructor is used, so a deserialized scheme always starts with
        // _startImmediately false.
        return new UrlScheme(url, title, needReload);
    }

}
