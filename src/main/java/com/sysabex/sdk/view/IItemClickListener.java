/*
 * Callback receiving the list item that was clicked.
 */
package com.sysabex.sdk.view;

import com.sysabex.sdk.IListItem;

public interface IItemClickListener {

	void onItemClick(IListItem issue);
}
