/*
 * Reports an action on a TextView with its displayed text; the factory gives Buttons and EditTexts
 * their own readers first.
 */
package com.sysabex.sdk.factory;

import android.widget.TextView;

import com.sysabex.sdk.model.ApiFields;

public class TextViewReader extends AbstractViewReader<TextView>
{	
	public TextViewReader( TextView view )
	{
		super( view );
		mElementTag = ApiFields.TEXT_VIEW;	
	}

	@Override
	public void performAction( String action )
	{
		EventTrackInfo info = getTrackInfo();		
		info.mAction	= action;
		info.mText		= mView.getText().toString();
		trackAction( info.serialize() );
	}
}
