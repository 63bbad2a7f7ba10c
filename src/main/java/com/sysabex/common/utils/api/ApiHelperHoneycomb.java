/*
 * Inherits everything from ApiHelperGingerbreadMr1 but reports MODE_MULTI_PROCESS as the readable
 * mode.
 */
package com.sysabex.common.utils.api;

import android.content.Context;

public class ApiHelperHoneycomb extends ApiHelperGingerbreadMr1 {
    @Override
    public int getContextWordReadableMode() {
        return Context.MODE_MULTI_PROCESS;
    }
}
