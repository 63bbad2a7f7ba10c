/*
 * Holds the SDK version string as a compile-time constant.
 */
package com.sysabex.sdk;

public final class Build {
    public static final String VERSION = "1.1.2";
}
