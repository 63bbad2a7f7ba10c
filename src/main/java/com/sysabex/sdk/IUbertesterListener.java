/*
 * Package-private callbacks for an open event and for a screenshot file name.
 */
package com.sysabex.sdk;

interface IUbertesterListener {
    void onOpen();
    void onScreenshot(String filename);
}
