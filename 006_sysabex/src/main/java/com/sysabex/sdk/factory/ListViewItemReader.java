/*
 * Reports an action on a row of an AbsListView, such as a ListView or GridView, with the row's
 * adapter position as text, e.g. "position:4".
 */
package com.sysabex.sdk.factory;

import android.view.View;
import android.widget.AbsListView;

import com.sysabex.sdk.model.ApiFields;

public class ListViewItemReader extends AbstractViewReader	
{	
	public ListViewItemReader( View view )
	{
		super( view );
		mElementTag = ApiFields.LIST_ITEM;	
	}
	
	@Override
	public void performAction( String action )
	{	
		// Needs the direct parent to be an AbsListView, which UTViewFactory checks;
		// getPositionForView returns -1 when the view is not in the list.
		AbsListView listView = (AbsListView) mView.getParent();
		int position = listView.getPositionForView( mView );
		
		EventTrackInfo info = getTrackInfo();
		info.mAction = action;
		info.mText = "position:" + position;
		trackAction( info.serialize() );
	}
}
