/*
 * Marker interface for list entries; it declares no methods.
 */
package com.sysabex.sdk;

public interface IListItem {
}
