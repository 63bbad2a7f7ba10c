/*
 * Bridges script calls into an IWeb delegate. Login and logout are forwarded only when a delegate
 * was supplied, and the icon call does nothing here.
 */
package com.sysabex.sdk;

import android.content.Context;

import com.sysabex.common.BaseJavaScriptInterface;

public final class JavaScriptInterface extends BaseJavaScriptInterface implements IWeb {

    /**
     * Интерфейс для работы с контролом web
     */
    private IWeb _web;

    public JavaScriptInterface(Context context, IWeb web) {
        super(context);
        _web = web;
    }

    @SuppressWarnings("UnusedDeclaration")
    @Override
    public void userLoggedIn(String json) {
        // A null delegate turns the call into a no-op instead of throwing.
        if (_web == null) {
            return;
        }
        _web.userLoggedIn(json);
    }

    @SuppressWarnings("UnusedDeclaration")
    @Override
    public void userLoggedOff() {
        if (_web == null) {
            return;
        }
        _web.userLoggedOff();
    }

    @Override
    public void setUserIcon(String url) {

    }
}
