/*
 * Downloads a URL on a new background thread into the app's private files, naming the file after
 * the last path segment. It then passes the saved File, or null on any error, to a callback that
 * runs through the caller's Handler.
 */
package com.sysabex.sdk;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.sysabex.sdk.tools.StringHelper;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public final class FileDownloader {

    private final static String TAG = "FileDownloader";

    public interface FileCallback {
        public void onFileDownloaded(File path);
    }

    /**
     * Returns at once. Each call starts its own thread, and the callback is the only signal of
     * success or failure.
     */
    public static void downloadFile(final Context context, final String url, final Handler handler, final FileCallback callback) {
        Thread t = new Thread(new Runnable() {

            public void run() {
                try {
                    Log.i(TAG, "Start loading file: " + url);
                    File savedFile = downloadFileRaw(context, url);
                    fireEvent(savedFile, callback, handler);
                } catch (Exception e) {
                    Log.e(TAG, "downloadFile error; e:" + e);
                    // Failure arrives as a null File, so the callback must check its argument for
                    // null.
                    fireEvent(null, callback, handler);
                }
            }
        });
        t.start();
    }

    private static void fireEvent(final File path, final FileDownloader.FileCallback callback, final Handler handler) {
        Log.i(TAG, "fireEvent path=" + path);
        // With a null handler the callback is never called. Otherwise it runs on that handler's
        // thread.
        if (handler != null) {
            handler.post(new Runnable() {

                public void run() {
                    callback.onFileDownloaded(path);
                }
            });
        }

    }

    private static File downloadFileRaw(Context context, String url) throws IOException {
        String fileName = parseFileName(url);

        File dir = context.getDir("files", Context.MODE_PRIVATE);
        File savedFile = new File(dir, fileName);
        Log.i(TAG, "Load to file:" + savedFile.getAbsolutePath());

        URL u = new URL(url);
        URLConnection c = u.openConnection();

        c.connect();
        // download the file
        InputStream input = new BufferedInputStream(u.openStream());
        OutputStream output = context.openFileOutput(fileName, Context.MODE_WORLD_READABLE);

        // Copies in 1024-byte chunks. Each write uses only the count actually read, and the loop
        // ends when read returns -1.
        byte data[] = new byte[1024];
        int count;
        while ((count = input.read(data)) != -1) {
            output.write(data, 0, count);
        }

        output.flush();
        output.close();
        input.close();

        // Points at the same name under getFilesDir, which is where openFileOutput wrote the data.
        return new File(context.getFilesDir(), fileName);
    }

    /**
     * result for http://path/file.ini will be file.ini
     */
    public static String parseFileName(String url) {
        // Null or empty input yields an empty name.
        if (StringHelper.isNullOrEmpty(url)) {
            return "";
        }
        // Takes everything after the last slash. With no slash, lastIndexOf gives -1, so the start
        // is 0 and the whole string is returned. A URL ending in a slash yields an empty string.
        return url.substring(url.lastIndexOf('/') + 1, url.length());
    }
}
