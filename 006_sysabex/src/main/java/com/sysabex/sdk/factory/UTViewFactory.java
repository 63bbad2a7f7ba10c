package com.sysabex.sdk.factory;

import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Factory for AbstractViewReader instances
 */
public class UTViewFactory 
{	
	/**
	 * Define an AbstractViewReader implementation for the specified view
	 * There are 6 AbstractViewReader implementations: ListViewItemReader, CompoundButtonViewReader,
	 * ButtonViewReader, EditTextViewReader, TextViewReader, CustomViewReader
	 * @param view
	 * @return AbstractViewReader implementation or null if specified view is null
	 */
	public static AbstractViewReader getViewReader( View view )
	{
		if( view == null )
		{
			return null;
		}
		
		// Checked first, so any child of a list, even a button, is read as a list item.
		if( view.getParent() != null && view.getParent() instanceof AbsListView )
		{
			return new ListViewItemReader( view );
		}

		// CompoundButton and EditText are tested before Button and TextView, which they extend, so
		// the more specific reader wins.
		if( view instanceof CompoundButton )
		{
			return new CompoundButtonViewReader( (CompoundButton)view );	
		}
		
		if( view instanceof Button )
		{
			return new ButtonViewReader( (Button)view );	
		}
					
		if( view instanceof EditText )
		{
			return new EditTextViewReader( (EditText)view );	
		}
		
		if( view instanceof TextView )
		{
			return new TextViewReader( (TextView)view );	
		}	
		
		
				
		return new CustomViewReader( view );
	}
}
