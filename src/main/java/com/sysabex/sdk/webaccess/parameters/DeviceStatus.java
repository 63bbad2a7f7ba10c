/*
 * Holds the device-updated status value, 69, as a constant.
 */
package com.sysabex.sdk.webaccess.parameters;

public final class DeviceStatus {
    public static int DEVICE_UPDATED = 69;

    private DeviceStatus() {}
}
