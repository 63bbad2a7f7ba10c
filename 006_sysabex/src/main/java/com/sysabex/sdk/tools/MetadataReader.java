/*
 * Finds the project id, first in the manifest's meta-data and, if that is empty, in a Sysabex.xml
 * resource found with LibraryInfoDownloader's class-loader search. Errors are caught, so callers
 * get null or an empty string instead of an exception.
 */
package com.sysabex.sdk.tools;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class MetadataReader
{
    private final static String SYSABEX_FILE = "Sysabex.xml";
	private final static String PROJECT_ID_TAG = "sysabex_project_id";
	
	
	/**
	 * Returns the string under tagName in the application's meta-data Bundle, or null when the key
	 * is missing or not a string. If there is no meta-data, the bundle is null and the exception
	 * goes through the SDK Log, which writes only when enabled.
	 */
	public static String readTag( Context context, String tagName )
	{		
		try 
		{		    
		    PackageManager packageManager = context.getPackageManager();
		    String packageName = context.getPackageName();		    
	        ApplicationInfo ai = packageManager.getApplicationInfo( packageName, PackageManager.GET_META_DATA );
	        Bundle bundle = ai.metaData;
	        return bundle.getString( tagName );	        
		} 
		catch (Exception e) 
		{	        
			Log.e( "Sysabex", "Failed to load Identity Version " + e.getMessage() );
		}
		
		return null;
	}
	
	public static String readProjectId( Context context )
	{
	    String result = readTag( context, PROJECT_ID_TAG );
        
        if( TextUtils.isEmpty( result ) )
	    {
            // If neither file is found or parsing fails, result keeps the value that readTag
            // returned.
            try
            {
                XmlPullParserFactory pullParserFactory = XmlPullParserFactory.newInstance();
                XmlPullParser parser = pullParserFactory.newPullParser();
                InputStream in_s = LibraryInfoDownloader.getResourceStream( context, SYSABEX_FILE );
                
                // Retries with the lower-case name "sysabex.xml".
                if( in_s == null )
                {
                    in_s = LibraryInfoDownloader.getResourceStream( context, SYSABEX_FILE.toLowerCase() ); 
                }
                
                parser.setFeature( XmlPullParser.FEATURE_PROCESS_NAMESPACES, false );
                parser.setInput( in_s, null );
                
                int event = parser.getEventType();

                while (event != XmlPullParser.END_DOCUMENT) 
                {                        
                    switch ( event )
                    {                        
                        case XmlPullParser.START_TAG:
                        {
                            String name = parser.getName();
                            // Every matching tag is read, so the last sysabex_project_id in the
                            // file wins.
                            if ( name.equalsIgnoreCase( PROJECT_ID_TAG ) )
                            {
                                result = parser.nextText();                                
                            }
                        }
                        break;
                    }
                    
                    event = parser.next();
                }
            }
            catch (Exception e) 
            {
                e.printStackTrace();
            }
	    }	    
        
        return result;
	}
}
