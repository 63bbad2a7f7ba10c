/*
 * Callbacks through which an adapter tells an observer its list changed.
 */
package com.sysabex.sdk.view.adapters;

public interface IAdapterDataChangedListener {
    void onDataChanged();
    void onItemDeleted(Object source);
    void onItemUpdated(Object source);
}
