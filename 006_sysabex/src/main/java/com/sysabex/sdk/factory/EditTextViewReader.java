/*
 * Reports an action on an EditText, sending the field's current contents as the event text, so
 * whatever the user typed goes into the event.
 */
package com.sysabex.sdk.factory;

import android.widget.EditText;

import com.sysabex.sdk.model.ApiFields;

public class EditTextViewReader extends AbstractViewReader<EditText>
{	
	public EditTextViewReader( EditText view )
	{
		super( view );
		mElementTag = ApiFields.EDIT_TEXT;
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
