/*
 * Holds three URLs, for logout, install and open, read from a JSON object. Its fields are set only
 * in the constructor and have no setters, so an instance never changes after it is built.
 */
package com.sysabex.sdk.webaccess;

import com.sysabex.sdk.jsserialization.JsonSerializeHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class Schemas {

    private String _logoutUrl;
    private String _installUrl;
    private String _openUrl;

    private final static String LOGOUT = "logout";
    private final static String INSTALL = "install";
    private final static String OPEN = "open";

    public Schemas(String logoutUrl, String installUrl, String openUrl) {
        _logoutUrl = logoutUrl;
        _installUrl = installUrl;
        _openUrl = openUrl;
    }

    public String getLogoutUrl() {
        return _logoutUrl;
    }

    public String getInstallUrl() {
        return _installUrl;
    }

    public String getOpenUrl() {
        return _openUrl;
    }

    /**
     * A null object gives a null result instead of an empty Schemas, so callers must check for
     * null. Any JSONException comes from the helper reads and propagates to the caller.
     */
    public static Schemas desiarialize(JSONObject obj) throws JSONException {
        if (obj == null) {
            return null;
        }
        String logoutUrl = JsonSerializeHelper.getString(obj, LOGOUT);
        String installUrl = JsonSerializeHelper.getString(obj, INSTALL);
        String openUrl = JsonSerializeHelper.getString(obj, OPEN);

        return new Schemas(logoutUrl, installUrl, openUrl);
    }
}
