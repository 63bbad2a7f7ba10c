/*
 * Reports an action on a Button, sending its current label as the event text under the tag
 * ApiFields.BUTTON.
 */
package com.sysabex.sdk.factory;

import android.widget.Button;

import com.sysabex.sdk.model.ApiFields;

public class ButtonViewReader extends AbstractViewReader<Button>
{	
	public ButtonViewReader( Button view )
	{
		super( view );	
		mElementTag = ApiFields.BUTTON;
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
