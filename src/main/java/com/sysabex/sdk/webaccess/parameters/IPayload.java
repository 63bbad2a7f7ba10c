/*
 * Marker type for the parsed payload objects that a Response carries.
 */
package com.sysabex.sdk.webaccess.parameters;

public interface IPayload {
}
