package com.sysabex.sdk.actions;

import android.view.View;
import android.widget.AbsListView;

/**
 * Reports a touch on a direct child of an AbsListView under the "list_item" tag, with the child's
 * adapter position as its text.
 */
public class ListViewItemReader extends ViewActionReader{

    public ListViewItemReader(View view) {
        super(view);
        mElementTag = "list_item";
    }

    @Override
    protected EventTrackInfo initTrackInfo() {
        EventTrackInfo trackInfo = super.initTrackInfo();
        // The cast requires the parent to be an AbsListView, which UTViewFactory checks before
        // choosing this reader.
        AbsListView lv = (AbsListView)mView.getParent();
        int position = lv.getPositionForView(mView);
        trackInfo.Text = "position:" + position;
        return trackInfo;
    }
}
