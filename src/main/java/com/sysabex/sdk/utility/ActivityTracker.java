/*
 * Buffers user-activity records in a text file under the app path and uploads them to the server
 * each time the shared UberTimer ticks. init must run first: until it sets the timer, track drops
 * every message. track appends one record per call on a short-lived thread; sendLogs, run by the
 * timer listener, parses the whole file into LogData items, posts them with the stored access
 * token, and on an accepted response cuts the sent prefix out of the file. A rejected response
 * shows the SDK lock screen on the handler's thread.
 */
package com.sysabex.sdk.utility;

import android.os.Handler;

import com.sysabex.sdk.Sysabex;
import com.sysabex.sdk.model.LogData;
import com.sysabex.sdk.model.LogLevel;
import com.sysabex.sdk.storage.Storage;
import com.sysabex.sdk.tools.FileUtility;
import com.sysabex.sdk.tools.Log;
import com.sysabex.sdk.tools.StringHelper;
import com.sysabex.sdk.webaccess.IWebListener;
import com.sysabex.sdk.webaccess.WebClient;
import com.sysabex.sdk.webaccess.parameters.Response;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Queues activity lines in a local file and uploads them on each timer tick until the server
 * accepts them.
 */
public class ActivityTracker {

    private static volatile ActivityTracker _tracker = new ActivityTracker();
    private static String _separator = "ut_sep";
    private static String _separatorNewLine = "ut_sep_nl";
    private static final String TAG = "Logger";
    private Handler _handler;


    private final static String LOG_FILE_DISTANATION = "utactivitylogs.txt";
    private String _appPath;
    private UberTimer _timer;

    private ActivityTracker() {

    }

    /**
     * The handler kept here is the thread on which a rejected upload later shows the lock screen.
     */
    public void init(String appPath, UberTimer timer, Handler handler)
    {
        _appPath = appPath;
        _timer = timer;
        _timer.registerListener(_timerListener);

        _handler = handler;
    }

    public static ActivityTracker getInstance()
    {

        if (_tracker == null) {

            synchronized (Logger.class) {


                if (_tracker == null) {
                    _tracker = new ActivityTracker();
                }

            }

        }

        return _tracker;
    }

    /**
     * Nothing is queued while Sysabex.isIgnored() is true or before init; otherwise the file write
     * happens on a new thread, not the caller's.
     */
    public synchronized void track(final String message) {

        if (Sysabex.isIgnored() ||_timer == null)
            return;

        final LogLevel level = LogLevel.ACTIVITY;

        Thread thread = new Thread() {
            @Override
            public void run() {

                String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
                // One record is seconds, ut_sep, message, ut_sep, level text, ut_sep_nl; e.g.
                // "tap" at 1234567 ms becomes 1234ut_septaput_sep<level>ut_sep_nl, since integer
                // division drops the milliseconds.
                String log = new StringBuilder().append(timestamp).append(_separator).append(message).append(_separator).append(level.toString()).append(_separatorNewLine).toString();

                File file = new File(_appPath + File.separator + LOG_FILE_DISTANATION);
                // under the lock that sendLogs and the removal of accepted lines hold
                synchronized (ActivityTracker.this) {
                    FileUtility.appendStringToFile(log, file);
                }

            }
        };

        thread.start();


    }

    /**
     * Runs on the timer's thread. The lines stay in the file until the server accepts them.
     */
    private synchronized void sendLogs() {

        final File logFile = new File(_appPath + File.separator + LOG_FILE_DISTANATION);

        if (!logFile.exists())
            return;

        final String logs = FileUtility.readFileText(logFile);

        if (StringHelper.isNullOrEmpty(logs)) {

            Log.i(TAG,"send logs: the list is empty, nothing to send");
            return;

        }

        List<LogData> logsList = new ArrayList<LogData>();

        // Records are split on ut_sep_nl before fields are split on ut_sep, because the record
        // separator contains the field separator; split also drops the empty tail after the last
        // record.
        String[] logArray = logs.split(_separatorNewLine);

        for (int i=0;i<logArray.length;i++) {

            // A limit of 3 leaves any further ut_sep inside the last part; lines that do not yield
            // three parts are skipped and not sent.
            String[] logParts = logArray[i].split(_separator, 3);

            if (logParts != null && logParts.length==3) {
                LogData logData = new LogData(Long.parseLong(logParts[0]), logParts[1], logParts[2]);
                logsList.add(logData);
            }


        }

        WebClient.postLogs(Storage.instance().getAccessToken(), logsList, new IWebListener() {
            @Override
            public void onResponse(final Response response) {
                // Once accepted, the lines sent leave the file; lines added since stay for the
                // next tick.
                if (response.getResponceCode() == 0) {
                    synchronized (ActivityTracker.this) {
                        String now = FileUtility.readFileText(logFile);
                        // The file is re-read under the lock, so records appended during the
                        // request survive: e.g. sent "AB", file now "ABC", rewritten to "C". If
                        // the file no longer begins with the sent text, nothing is cut and it is
                        // all sent again.
                        if (now != null && now.startsWith(logs))
                            FileUtility.writeStringAsFile(now.substring(logs.length()), logFile);
                    }
                }
                _handler.post(new Runnable() {
                    public void run() {

                        // Any non-zero code counts as rejection and shows the lock screen with the
                        // server's error message and URL scheme.
                        if (response.getResponceCode()!= 0 && _handler!=null) {

                            Sysabex.showLockScreen(response.getErrorMessage(), response.getUrlScheme());
                            return;
                        }

                    }
                });
            }


        });

    }


    private UberTimer.IListener _timerListener = new UberTimer.IListener() {
        @Override
        public void tick() {
            sendLogs();
        }
    };

}
