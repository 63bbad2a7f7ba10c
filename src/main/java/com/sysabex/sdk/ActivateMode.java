/*
 * Enumerates two activation modes, Manually and Buttons.
 */
package com.sysabex.sdk;

public enum ActivateMode {
    Manually,
    Buttons
}
