/*
 * Turns one user action on an Android view into a JSON event string. A subclass constructor sets
 * mView and mElementTag, and the caller may set the item number and parent activity. performAction
 * then builds an EventTrackInfo with getTrackInfo, fills in the action and text, and serializes
 * it. trackAction logs that string and passes it to the ActivityTracker singleton.
 */
package com.sysabex.sdk.factory;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;

import com.sysabex.sdk.model.ApiFields;
import com.sysabex.sdk.utility.ActivityTracker;

import java.io.ByteArrayOutputStream;

import org.json.JSONObject;

public abstract class AbstractViewReader<T extends View> 
{
	protected static final String TAG = "SYSABEX";
	protected static final String SEPARATOR = ":";
	
	protected T mView;
	protected int mItemNumber;
	protected Activity mParent;
	protected String mElementTag;
	
	protected AbstractViewReader()
	{		
	}
	
	public void setItemNumber( int number )
	{
		mItemNumber = number;
	}
	
	public void setParent( Activity activity )
	{
		mParent = activity;
	}
	
	public AbstractViewReader( T view )
	{
		mView = view;
	}
	
	public abstract void performAction( String action );	
	
	protected EventTrackInfo getTrackInfo()
	{
		// Element is the tag, a colon and the view's simple class name, e.g. "edit_text:EditText";
		// parent info is added only after setParent.
		EventTrackInfo info = new EventTrackInfo();
		// set element
		info.mElement = mElementTag + SEPARATOR + mView.getClass().getSimpleName();
		// set id
		String resourceName = getResourceName();		
		// When the view has no resource name, the id is the tag plus the item number: tag "button"
		// with item 3 gives "button3", and the number defaults to 0.
		info.mId = TextUtils.isEmpty( resourceName ) ? mElementTag + mItemNumber : resourceName;		
		// set parent
		if( mParent != null )
		{
			EventTrackParent parent = new EventTrackParent();
			parent.mType		= mParent.getClass().getSimpleName();			
			if( mParent.getTitle() != null )
			{
				parent.mTitle		= mParent.getTitle().toString();
			}			
			info.mParent = parent;
		}		
		return info;		
	}
	
	/**
	 * Uses android.util.Log directly, so this logcat line is written even when the SDK's own Log
	 * switch is off.
	 */
	protected void trackAction( String json )
	{
		Log.i( TAG, json );
		ActivityTracker.getInstance().track( json );
	}
		
	protected String getResourceName()
	{
		String resourceName = "";
		try
		{
			Resources r = mView.getResources();
			int id = mView.getId();
			// getResourceEntryName throws for a view with no id or an unknown id; the catch keeps
			// the empty default, which triggers the id fallback.
			resourceName = r.getResourceEntryName( id );			
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}		
		return resourceName;		
	}
	
	protected String bitmapToBase64( Bitmap bmp )
	{
		String data = "";
		try 
		{			
			ByteArrayOutputStream os = new ByteArrayOutputStream();			
			// Fits the image into a 100x100 box with integer math, keeping its aspect ratio:
			// 400x200 gives 100x50, 200x400 gives 50x100, and a square gives 100x100; small images
			// are scaled up.
			int w = 100, h = 100;
            
            if( bmp.getWidth() > bmp.getHeight() )
            {
                h = w * bmp.getHeight() / bmp.getWidth();
            }
            else
            {
                w = h * bmp.getWidth() / bmp.getHeight();
            }
                        
			// A side that rounds down to 0 makes this throw, and the catch then returns the empty
			// string.
			Bitmap bmpNew = Bitmap.createScaledBitmap( bmp, w, h, false );			
			bmpNew.compress( Bitmap.CompressFormat.JPEG, 100, os );
			byte[] bytes = os.toByteArray();
			// Base64.DEFAULT inserts line breaks into the output.
			data = Base64.encodeToString( bytes, Base64.DEFAULT );		
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}		
		return data;
	}
	
	protected class EventTrackParent
	{
		protected String mType;
		protected String mTitle;
		protected String mId;
		
		protected JSONObject serialize()
		{
			JSONObject parent = new JSONObject();
			try
			{
				parent.put( ApiFields.TYPE,		mType );
				parent.put( ApiFields.TITLE,	mTitle );
				parent.put( ApiFields.ID,		mId );
			} 
			catch (Exception ex) 
			{
				ex.printStackTrace();
			}			
			return parent; 
		}				
	}
	
	protected class EventTrackInfo
	{
		protected String mId;
		protected String mAction;
		protected String mText;
		protected String mElement;
		
		protected EventTrackParent mParent;
		
		protected String serialize()
		{
			String result = "";
			try
			{				
				JSONObject json = new JSONObject();
				json.put( ApiFields.ACTION,		mAction );
				
				if( !TextUtils.isEmpty( mId ) )
				{
					json.put( ApiFields.ID,		mId );	
				}				
				
				json.put( ApiFields.TEXT,		mText );
				json.put( ApiFields.ELEMENT,	mElement );
				
				if( mParent != null )
				{
					JSONObject parent = mParent.serialize();
					json.put( ApiFields.PARENT, parent );
				}				
				result = json.toString();
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}	
			return result;
		}
	}
}
