/*
 * Reports an action on any CompoundButton, such as a CheckBox, Switch or RadioButton, all tagged
 * check_box. The text holds the state when performAction runs, e.g. "checked=true".
 */
package com.sysabex.sdk.factory;

import android.widget.CompoundButton;

import com.sysabex.sdk.model.ApiFields;

/**
 * An AbstractViewReader implementation that handles CompoundButton
 * @extends AbstractViewReader
 */
class CompoundButtonViewReader extends AbstractViewReader<CompoundButton>
{	
	public CompoundButtonViewReader( CompoundButton view )
	{
		super( view );
		mElementTag = ApiFields.CHECK_BOX;
	}

	@Override
	public void performAction( String action )
	{		
		EventTrackInfo info = getTrackInfo();		
		info.mAction	= action;
		info.mText		= "checked=" + mView.isChecked();
		trackAction( info.serialize() );
	}	
}
