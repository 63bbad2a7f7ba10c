/*
 * Callbacks for web-side login, logout and user icon changes.
 */
package com.sysabex.sdk;

public interface IWeb {
    void userLoggedIn(String json);
    void userLoggedOff();
    void setUserIcon(String url);
}
