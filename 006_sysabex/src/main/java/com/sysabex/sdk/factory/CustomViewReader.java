package com.sysabex.sdk.factory;

import android.view.View;

import com.sysabex.sdk.model.ApiFields;

/**
 * An AbstractViewReader implementation that handles any View type
 * @extends AbstractViewReader
 */
public class CustomViewReader extends AbstractViewReader<View>
{	
	public CustomViewReader( View view )
	{
		super( view );
		mElementTag = ApiFields.CUSTOM_VIEW;
	}
		
	@Override
	public void performAction( String action )
	{
		// No text is set, so the serialized event carries no text key for custom views.
		EventTrackInfo info = getTrackInfo();
		info.mAction = action;		
		trackAction( info.serialize() );		
	}
}
