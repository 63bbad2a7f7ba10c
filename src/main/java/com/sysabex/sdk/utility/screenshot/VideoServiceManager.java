/*
 * Drives periodic frame capture for video mode. startRecording sets a running flag and schedules
 * one repeating task on SchedulerManager. Each tick captures a screenshot, saves it under the
 * app's external DCIM files directory and wraps the file's path, size, dimensions and capture time
 * in a Screenshot. The tick then runs the statistics module on that record and passes it to the
 * listener. pauseRecording keeps the task scheduled but makes ticks return early, while
 * stopRecording cancels it so a later start schedules a new task. setContext must be called before
 * the first start, because scheduling reads the storage directory from the context.
 */
package com.sysabex.sdk.utility.screenshot;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.sysabex.common.db.model.Screenshot;
import com.sysabex.common.features.IVideoService;
import com.sysabex.common.features.modules.SaveFileModule;
import com.sysabex.common.features.modules.StatisticsModule;
import com.sysabex.common.managers.SchedulerManager;
import com.sysabex.sdk.utility.screenshot.modules.TakeScreenshotModule;

import java.io.File;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class VideoServiceManager implements IVideoService {

    private final String TAG = this.getClass().getSimpleName();
    /**
     * Read by every tick; false makes ticks do nothing without cancelling the task.
     */
    private boolean isStart;
    private IVideoScreenshotListener screenshotListener;
    /**
     * Non-null while a task is scheduled, which stops executeScheduler from scheduling a second
     * one.
     */
    private ScheduledFuture scheduledFuture;
    private Context mContext;
    /**
     * Holds the last captured frame until the next tick recycles it.
     */
    private Bitmap prevBitmap;
    private File mVideoRecordPath;
    private String prevChecksum;

    public VideoServiceManager(IVideoScreenshotListener listener) {
        screenshotListener = listener;
    }

    @Override
    public void startRecording() {
        // A second start while running is ignored.
        if (isStart) return;
        Log.i(TAG, "startRecording");

        isStart = true;
        executeScheduler();
    }

    @Override
    public void pauseRecording() {
        // Leaves the task scheduled, so a later startRecording resumes it without creating a new
        // one.
        isStart = false;
    }

    @Override
    public void stopRecording() {
        isStart = false;
        SchedulerManager.getInstance().cancelSchedule(scheduledFuture);
        // Clearing the future lets the next start schedule a fresh task.
        scheduledFuture = null;
    }

    public void setContext(Context context) {
        mContext = context;
    }

    private void executeScheduler() {
        if (scheduledFuture != null) return;

        // Needs mContext set beforehand. The directory is resolved once per scheduled task and
        // reused by every tick.
        mVideoRecordPath = mContext
                .getExternalFilesDir(Environment.DIRECTORY_DCIM);

        // Passes a 300 ms initial delay and a 600 ms delay to SchedulerManager.
        scheduledFuture = SchedulerManager.getInstance().addScheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {

                // Ticks during a pause, or with no listener, return before any capture.
                if (!isStart || screenshotListener == null) return;

                Log.i(TAG, "Tick.. start taking screenshot and perform all modules");
                // The tick's start time becomes the Screenshot's timestamp and is also used for
                // the duration logged at the end.
                long time = System.currentTimeMillis();

                TakeScreenshotModule takeScreenshotModule = new TakeScreenshotModule();
                Bitmap bitmap = takeScreenshotModule.doAction(null);
                if (bitmap != null) {
                    // Comparison with the previous frame is disabled, so every frame is saved
                    Boolean isScreenshotsEquals = false;
                    if (prevBitmap != null) {
                    }

                    Log.i("CompareImagesBitmap", "compare result " + isScreenshotsEquals);

                    // Only the previous frame is recycled here. The current bitmap is still read
                    // below for saving and its width and height, and it is freed on the next tick.
                    if (prevBitmap != null) {
                        prevBitmap.recycle();
                        prevBitmap = null;
                    }
                    prevBitmap = bitmap;

                    if (!isScreenshotsEquals) {
                        SaveFileModule fileModule = new SaveFileModule(mVideoRecordPath);
                        String filePath = fileModule.doAction(bitmap);

                        // A null or empty path, or a file that does not exist, means nothing is
                        // reported for this frame.
                        if (!TextUtils.isEmpty(filePath)) {
                            File file = new File(filePath);
                            if (file.exists()) {
                                long fileSize = file.length();
                                Screenshot screenshot = new Screenshot();
                                screenshot.setPath(filePath);
                                screenshot.setSize(fileSize);

                                screenshot.setWidth(bitmap.getWidth());
                                screenshot.setHeight(bitmap.getHeight());
                                screenshot.setTimeStamp(time);

                                StatisticsModule statisticsModule = new StatisticsModule();
                                // Without a context the statistics module runs with no context
                                // set.
                                if (mContext != null) statisticsModule.setContext(mContext);
                                statisticsModule.doAction(screenshot);
                                screenshotListener.onVideoScreenshotSaved(screenshot);
                            }
                        }
                    }
                }
                Log.i(TAG, "Tack.. stop taking. It take time " + (System.currentTimeMillis() - time));
            }
        }, 300, 600, TimeUnit.MILLISECONDS);
    }
}
