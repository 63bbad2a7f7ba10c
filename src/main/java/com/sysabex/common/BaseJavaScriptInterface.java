package com.sysabex.common;

import android.content.Context;

/**
 * Base of the objects handed to a WebView as its JavaScript interface.
 */
public class BaseJavaScriptInterface {

    /**
     * The context is set once in the constructor, and subclasses reach it through this field.
     */
    protected final Context _context;

    public BaseJavaScriptInterface(Context context) {
        _context = context;
    }
}
