/*
 * Defines five public string constants naming web-view methods, so callers share one spelling of
 * each name.
 */
package com.sysabex.sdk.view;

public class WebViewMethod {
    public static final String HOME                = "lib_home";
    public static final String USER_MENU           = "user_menu";
    public static final String SYNC_DEVICE_INFO    = "sync_device_info";
    public static final String SIGN_IN             = "sign_in";
    public static final String LOGOFF              = "logoff";
}
