/*
 * Reports a tap on a row of a list-like parent by the row's adapter position.
 */
package com.sysabex.sdk.factory;

import android.view.View;
import android.widget.AbsListView;

public class ListViewItemReader extends AbstractViewReader {

	public ListViewItemReader(View view) {
		super(view);
	}

	@Override
	public void performAction() {
		// UTViewFactory picks this reader only when the parent is an AbsListView, which is why
		// this cast holds.
		AbsListView lv = (AbsListView) mView.getParent();
		
		int position = lv.getPositionForView(mView);
		
		sb.append("Clicked on item in position ");
		
		// When the list reports INVALID_POSITION, the number is left out and the line ends with
		// "position ".
		if (AbsListView.INVALID_POSITION != position) {
			sb.append(position);
		}
		
		trackAction(sb.toString());
	}
}
