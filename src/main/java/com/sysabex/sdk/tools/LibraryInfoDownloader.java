/*
 * Builds a LibraryInfo from an XML resource on the class path and keeps it in a static field, so
 * later calls reuse it. download drives the chain initializeLibraryInfo, parseXmlString and
 * parseXml. Parse errors are printed and swallowed, so download can return null.
 */
package com.sysabex.sdk.tools;

import android.content.Context;

import com.sysabex.common.models.LibraryInfo;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class LibraryInfoDownloader {

	private static LibraryInfo _libInfo;
	
	public static LibraryInfo download(Context context){
		// If an earlier parse failed before setting _libInfo, this call tries again.
		if ( _libInfo == null){
			initializeLibraryInfo(context);
		}
		return _libInfo;
	}	
	
	private static void initializeLibraryInfo(Context context){
		parseXmlString(context);
	}

	private static void parseXmlString(Context context) {
		final XmlPullParserFactory pullParserFactory;
		InputStream in_s = null;

		try {
			pullParserFactory = XmlPullParserFactory.newInstance();
			final XmlPullParser parser = pullParserFactory.newPullParser();

			in_s = context.getClass().getClassLoader()
					.getResourceAsStream("SysaBexLibInfo.xml");

			// With namespace processing off, getName returns each tag name exactly as written in
			// the file.
			parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
			parser.setInput(in_s, null);

			parseXml(parser);

		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (in_s != null)
				try { in_s.close(); } catch (IOException e) { }
		}
	}

	private static void parseXml(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		int eventType = parser.getEventType();
		String tagname = null;
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				// The object comes from LibraryInfo.getInstance and is assigned before any tag is
				// read, because parsing begins at START_DOCUMENT.
				_libInfo = LibraryInfo.getInstance();
				break;
			case XmlPullParser.START_TAG:
				tagname = parser.getName();
				// Tag names match regardless of case. nextText reads the element's text and leaves
				// the parser on its end tag, and any other tag is skipped.
				if (tagname.equalsIgnoreCase("Version")) {
					_libInfo.setVersion(parser.nextText());
				} else if (tagname.equalsIgnoreCase("Build")) {
					_libInfo.setBuild(parser.nextText());
				} else if (tagname.equalsIgnoreCase("API")) {
					_libInfo.setApi(parser.nextText());
				} else if (tagname.equalsIgnoreCase("Type")) {
					_libInfo.setType(parser.nextText());
				}

				break;
			}
			eventType = parser.next();
		}

	}	
}
