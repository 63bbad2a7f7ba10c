/*
 * Captures the screen through the base class and writes it as a JPEG on a background
 * HandlerThread. takeScreenshot(name, quality) grabs the bitmap on the calling thread, lazily
 * starts the saver thread and queues the bitmap as a message. The Handler on that thread
 * compresses the bitmap into the folder path under a timestamped name, then recycles it. It
 * reports the saved path to the listener, or null when saving failed. The folder path is static,
 * so every instance shares it.
 */
package com.sysabex.sdk.utility.screenshot;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DefaultScreenShotProvider extends ScreenshotProvider {

    /**
     * Created together by initScreenShotSaver and reused for all later screenshots.
     */
    private HandlerThread mScreenShotSaverThread = null;
    private ScreenShotSaver mScreenShotSaver = null;

    private String mSavedFileName = null;

    /**
     * Gates whether ScreenShotRunnable hands the bitmap on to the saver.
     */
    private boolean mNeedToSaveBitmap = true;

    @Override
    public void takeScreenshot(final String name, final int quality) {

        Bitmap bitmap = takeScreenshot();

        initScreenShotSaver();

        ScreenShotRunnable runnable = new ScreenShotRunnable(bitmap, name, quality);
        // run is called directly, so only the message posting happens on this thread; compression
        // and the file write happen on the saver thread.
        runnable.run();
    }

    private String getFileName(String name) {
        SimpleDateFormat sdf = new SimpleDateFormat("ddMMyy-hhmmss");
        String fileName = null;

        if (name == null) {
            // The pattern is used only when no name is given.
            fileName = sdf.format(new Date()).toString() + ".jpg";
        } else {
            fileName = name + ".jpg";
        }



        // Seconds since the epoch prefix every name, e.g. name "home" at 1,234,567 ms gives
        // "1234_home.jpg".
        long unixTime = System.currentTimeMillis() / 1000L;

        return String.format("%d_%s", unixTime, fileName);
    }

    /**
     * Carries the capture arguments to the saver; run executes on whatever thread calls it.
     */
    private class ScreenShotRunnable implements Runnable {

        private Bitmap mBitmap;
        private String mName;
        private int mQuality;

        public ScreenShotRunnable(Bitmap bitmap, String name, int quality) {
            mBitmap = bitmap;
            mName = name;
            mQuality = quality;
        }

        @Override
        public void run() {
            if (mNeedToSaveBitmap)
                mScreenShotSaver.saveBitmap(mBitmap, mName, mQuality);
        }
    }

    private class ScreenShotSaver extends Handler {

        public ScreenShotSaver(HandlerThread thread) {
            super(thread.getLooper());
        }

        /**
         * Packs quality into arg1, the bitmap into obj and the name into the data bundle under
         * "name"; handleMessage unpacks the same slots.
         */
        public void saveBitmap(Bitmap bitmap, String name, int quality) {
            Message message = obtainMessage();
            message.arg1 = quality;
            message.obj = bitmap;
            message.getData().putString("name", name);
            sendMessage(message);
        }

        /**
         * Runs on the saver thread. The bitmap is recycled after writing, so it must not be used
         * once it has been handed over.
         */
        public void handleMessage(Message message) {
            String name = message.getData().getString("name");
            int quality = message.arg1;
            Bitmap b = (Bitmap) message.obj;

            if (b != null) {
                saveFile(name, b, quality);
                b.recycle();
            } else {
                Log.d(TAG, "NULL BITMAP!!");
            }

        }

        private void saveFile(String name, Bitmap b, int quality) {
            FileOutputStream fos = null;

            try {
                String fileName = getFileName(name);

                String filesPath = dirPath();

                File dir = new File(filesPath);
                // mkdir creates only the last level. If the parent is missing, opening the stream
                // below throws and the listener receives null.
                dir.mkdir();


                File file = new File(dir, fileName);

                // Recorded before writing and reset to null if any step throws. A compress that
                // returns false still leaves the path set.
                mSavedFileName = file.getAbsolutePath();

                fos = new FileOutputStream(file);

                if (!b.compress(Bitmap.CompressFormat.JPEG, quality, fos)) {
                    Log.d(TAG, "Compress/Write failed");
                }

                fos.flush();
                fos.close();

            } catch (Exception e) {
                mSavedFileName = null;

                Log.d(TAG, "Can't save the screenshot! Requires write permission (android.permission.WRITE_EXTERNAL_STORAGE) in AndroidManifest.xml of the application under test.");
                e.printStackTrace();
            } finally {
                if (fos != null) {
                    try { fos.close(); } catch (Exception e) { e.printStackTrace(); }
                }
                // The listener is called whether or not saving succeeded, with either the absolute
                // path or null.
                if (mListener != null) {
                    mListener.onScreenshotSaved(mSavedFileName);
                }
            }
        }
    }

    private void initScreenShotSaver() {
        // Thread and handler are created once; if either is null, both are created anew.
        if (mScreenShotSaverThread == null || mScreenShotSaver == null) {
            mScreenShotSaverThread = new HandlerThread("ScreenShotSaver");
            mScreenShotSaverThread.start();

            mScreenShotSaver = new ScreenShotSaver(mScreenShotSaverThread);
        }
    }

    /**
     * Static, so setting the path on one instance changes it for all, and dirPath can be read
     * without an instance.
     */
    private static String mFolderPath;
    public static String dirPath(){
        return mFolderPath;
    }

    @Override
    public void setFolderPath(String folderPath){
        mFolderPath = folderPath;
    }

    @Override
    public String getSurfaceErrorMessage() {
        return "Screen capture not available (Surface view)";
    }
}
