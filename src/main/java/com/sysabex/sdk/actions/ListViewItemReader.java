package com.sysabex.sdk.actions;

import android.view.View;
import android.widget.AbsListView;

/**
 * Used for any view whose direct parent is an AbsListView.
 */
public class ListViewItemReader extends ViewActionReader {
    public ListViewItemReader(View view) {
		super(view);
		mElementTag = "list_item";
	}

	@Override
	public void performAction(String action) {
        // The cast relies on the factory only creating this reader for children of an AbsListView.
        AbsListView lv = (AbsListView) mView.getParent();
        // The position can be -1 (INVALID_POSITION) if the list no longer maps this view.
        int position = lv.getPositionForView(mView);

		BaseActionReader.EventTrackInfo info = getTrackInfo();
		info.mAction = action;
		info.mText = "position:" + position;
		trackAction(info.serialize());
	}
}
