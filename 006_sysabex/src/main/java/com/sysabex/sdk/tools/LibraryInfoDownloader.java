/*
 * Fills the shared LibraryInfo singleton from an XML file packaged with the app. download stores
 * the singleton in the static _libInfo and finds SysaBexLibInfo.xml through the class loader of
 * one of the app's own classes. It then pull-parses the file and copies the Version, Build, API
 * and Type texts into the singleton. Failures are printed, and fields that were not parsed keep
 * their old values.
 */
package com.sysabex.sdk.tools;

import android.content.Context;

import com.sysabex.common.models.LibraryInfo;

import dalvik.system.DexFile;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class LibraryInfoDownloader
{
	private static LibraryInfo _libInfo;
	
	
	public static LibraryInfo download( Context context )
	{
		_libInfo = LibraryInfo.getInstance();
		initializeLibraryInfo( context );
		
		return _libInfo;
	}
	
	
	
	private static void initializeLibraryInfo( Context context )
	{
		parseXmlString( context );
	}
	
		
	/**
	 * Every exception is printed and swallowed, so download still returns the singleton when
	 * nothing was read; the stream is closed in finally.
	 */
	private static void parseXmlString( Context context )
	{
		InputStream in_s = null;
		try
		{
			XmlPullParserFactory pullParserFactory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = pullParserFactory.newPullParser();
			in_s = getResourceStream( context, "SysaBexLibInfo.xml" );
			parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
			parser.setInput(in_s, null);
			parseXml(parser);
		}
		catch (XmlPullParserException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		finally
		{
			if ( in_s != null )
				try { in_s.close(); } catch (IOException e) { }
		}
	}
	
	/**
	 * Lists the entries of the app's dex file and keeps names that contain the package name and no
	 * "&". The resource is then looked up through their class loaders; the method returns null on
	 * failure or when no class matches.
	 */
	public static InputStream getResourceStream( Context context, String resourceFileName )
	{
		InputStream inputStream = null;
		try
		{
			DexFile df = new DexFile( context.getPackageCodePath() );
			List<String> classNames = new ArrayList<String>();
		    for ( Enumeration<String> iter = df.entries(); iter.hasMoreElements(); )
		    {
		    	String currentName = iter.nextElement();
		        if ( currentName.contains( context.getPackageName() ) && !currentName.contains( "&" ) )
		        {
		            classNames.add( currentName );	    
		        }
		    }
		    
		    inputStream = openFileByClassLoader( resourceFileName, classNames );		    
		} 
		catch (Exception ex) 
		{
			ex.printStackTrace();
		}
		
		return inputStream;
	}
	
	/**
	 * Tries the classes in list order and consumes the list as it goes. A class that fails to
	 * load, or whose loader lacks the file, is removed and the search recurses; a null loader ends
	 * the search with null.
	 */
	private static InputStream openFileByClassLoader( String filename, List<String> classNames )
	{
		InputStream in = null;		
		if( classNames.size() == 0 )
		{
			return in;
		}
		try
		{			 
			Class<?> fileClass = Class.forName( classNames.get(0) );
			ClassLoader loader = fileClass.getClassLoader();
			if( loader != null )
			{
				in = loader.getResourceAsStream( filename );
				
				if( in == null ) 
				{
					classNames.remove( 0 );
					in = openFileByClassLoader( filename, classNames );
				}
			}		
		}
		catch( Exception ex )
		{
			ex.printStackTrace();
			classNames.remove( 0 );
			in = openFileByClassLoader( filename, classNames );			
		}
							
		return in;
	}
	
	/**
	 * Tag names match ignoring case, and nextText reads an element's text up to its end tag. Other
	 * tags are skipped, and a repeated tag overwrites the earlier value.
	 */
	private static void parseXml(XmlPullParser parser) throws XmlPullParserException, IOException
	{
		int event = parser.getEventType();

		while (event != XmlPullParser.END_DOCUMENT) 
		{
			String name = null;
			
			switch (event)
			{
				case XmlPullParser.START_DOCUMENT:
					_libInfo = LibraryInfo.getInstance();
					break;

				case XmlPullParser.START_TAG:
					name = parser.getName();
					if (name.equalsIgnoreCase("Version"))
						_libInfo.setVersion(parser.nextText());
					else if (name.equalsIgnoreCase("Build"))
						_libInfo.setBuild(parser.nextText());
					else if (name.equalsIgnoreCase("API"))
						_libInfo.setApi(parser.nextText());
					else if (name.equalsIgnoreCase("Type"))
						_libInfo.setType(parser.nextText());

					break;
			}

			event = parser.next();
		}
	}

}
