/*
 * IListItem with no fields or behaviour of its own.
 */
package com.sysabex.sdk;

public class LoadingItem implements IListItem {
}
