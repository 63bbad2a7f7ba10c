/*
 * Common handle that lets callers stop any locker through destroy.
 */
package com.sysabex.sdk;

public interface IAppLocker {
    public void destroy();
}
