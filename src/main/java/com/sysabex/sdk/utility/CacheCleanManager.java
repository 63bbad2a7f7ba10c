/*
 * Keeps a build marker file named revision_info.txt inside the app directory and clears cached
 * files around it. setAppDir must be called first, since every other method builds paths from
 * mAppDir. A caller can compare the current build with isNewBuild, wipe old data with clearCache,
 * and then record the build with updateBuild. The marker file itself is left in place by both the
 * cache check and the cache clear.
 */
package com.sysabex.sdk.utility;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.Writer;

public class CacheCleanManager
{
    private final static String REVISION_INFO_FILE = "revision_info.txt";
    private static String mAppDir;

    public static void setAppDir(String appDir)
    {
	mAppDir = appDir;
    }

    public static boolean isNewBuild(String build)
    {
	// Stays true when the marker file is missing, when build is empty, or when reading throws
	// before any assignment, so those cases all count as a new build.
	boolean result = true;
	try
	{
	    File file = new File(mAppDir + "/" + REVISION_INFO_FILE);
	    if (file.exists() && !TextUtils.isEmpty(build))
	    {
		BufferedReader br = new BufferedReader(new FileReader(file));
		String fileContent =  br.readLine();
		br.close();
		if(!TextUtils.isEmpty(fileContent))
		{
		    // Only the first line is compared, after trimming; a stored "1234" against build
		    // "1234" gives false, and against "1235" gives true.
		    result = !build.equals(fileContent.trim());
		}
		else
		{
		    // A marker file with an empty first line counts as the same build, not a new one.
		    result = false;
		}
	    }
	}
	catch (Exception ex)
	{
	    ex.printStackTrace();
	}
	return result;
    }

    public static void updateBuild(String build)
    {
	try
	{
	    File file = new File(mAppDir + "/" + REVISION_INFO_FILE);
	    if (!file.exists())
		file.createNewFile();

	    if (file.canWrite())
	    {

		// Passing false to FileWriter replaces the whole file, so only the latest build string is
		// kept.
		Writer out = new BufferedWriter(new FileWriter(file, false), 1024);
		out.write(build);
		out.close();
	    }
	}
	catch (Exception ex)
	{
	    ex.printStackTrace();
	}
    }

    public static boolean hasCache()
    {
	boolean result = false;
	File file = new File(mAppDir);
	result = file.exists();
	if (result)
	{
	    // An existing but empty directory (or an unreadable one, where list() gives null) counts
	    // as having no cache.
	    result = (!(file.list() == null || file.list().length <= 0));
	    if (result)
	    {
		result = hasFiles(file);
	    }
	}
	return result;
    }

    /**
     * Recursively checks for any file other than the revision info file
     */
    private static boolean hasFiles(File dir)
    {
	boolean result = false;
	File[] files = dir.listFiles();
	if (files != null)
	{
	    for (File file : files)
	    {
		// This name check runs at every level, so a file named like the marker in a subdirectory
		// is also ignored.
		if (!file.getName().equals(REVISION_INFO_FILE))
		{
		    if (file.isFile())
		    {
			result = true;
			break;
		    }
		    else if (file.isDirectory())
		    {
			result = hasFiles(file);
			if (result)
			    break;
		    }
		}
	    }
	}
	return result;
    }

    public static void clearCache()
    {
	File file = new File(mAppDir);
	if (file.exists())
	{
	    File[] files = file.listFiles();
	    for (File item : files)
	    {
		try
		{
		    // Only the top-level marker file is spared; removeFile has no name check, so
		    // same-named files deeper down are deleted.
		    if(!item.getName().equals(REVISION_INFO_FILE))
			removeFile(item);
		}
		catch (Exception ex)
		{
		    ex.printStackTrace();
		}
	    }
	}
    }

    private static void removeFile(File file)
    {
	// Children are deleted first because a directory must be empty before delete() can remove it.
	if (file.isDirectory())
	{
	    File[] children = file.listFiles();
	    if (children != null && children.length > 0)
	    {
		for (File child : children)
		{
		    removeFile(child);
		}
	    }
	}
	file.delete();
    }
}
