/*
 * Callback interface whose single method receives a Response object.
 */
package com.sysabex.sdk.webaccess;

import com.sysabex.sdk.webaccess.parameters.Response;

public interface IWebListener {
    public void onResponse(Response response);
}
