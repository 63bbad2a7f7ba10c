/*
 * Minimal adapter surface for refreshing, reading items and registering change listeners.
 */
package com.sysabex.sdk.view.adapters;

public interface IAttachmentAdapter {
    public void notifyDataSetChanged();
    public Object getItem(int position);
    public void setDataChangedListener(IAdapterDataChangedListener listener);
}
