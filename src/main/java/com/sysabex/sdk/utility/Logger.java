/*
 * Buffers diagnostic records at INFO, WARN or ERROR level in a text file under the app path and
 * uploads them each time the shared UberTimer ticks, using the same record format and upload cycle
 * as the activity tracker but its own file. init must be called first, since log drops messages
 * while no timer is set. Each log call appends one record on its own thread; sendLogs parses the
 * file, posts the records with the stored access token, removes the accepted prefix and shows the
 * lock screen on rejection.
 */
package com.sysabex.sdk.utility;

import android.os.Handler;
import android.util.Log;

import com.sysabex.sdk.Sysabex;
import com.sysabex.sdk.model.LogData;
import com.sysabex.sdk.model.LogLevel;
import com.sysabex.sdk.storage.Storage;
import com.sysabex.sdk.tools.FileUtility;
import com.sysabex.sdk.tools.StringHelper;
import com.sysabex.sdk.webaccess.IWebListener;
import com.sysabex.sdk.webaccess.WebClient;
import com.sysabex.sdk.webaccess.parameters.Response;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Logger {

    private static volatile Logger m_Logger = new Logger();
    private static String _separator = "ut_sep";
    private static String _separatorNewLine = "ut_sep_nl";
    private static final String TAG = "Logger";
    private Handler _handler;


    private final static String LOG_FILE_DISTANATION = "utlogs5.txt";
    private String _appPath;
    private UberTimer _timer;

    private Logger() {

    }

    /**
     * The handler given here is the thread on which rejected uploads show the lock screen.
     */
    public void init(String appPath, UberTimer timer, Handler handler)
    {
        _appPath = appPath;
        _timer = timer;
        _timer.registerListener(_timerListener);

        _handler = handler;
    }

    public static Logger getInstance()
    {

        if (m_Logger == null) {

            synchronized (Logger.class) {


                if (m_Logger == null) {
                    m_Logger = new Logger();
                }

            }

        }

        return m_Logger;
    }

    public void info(final String message) {
        log(LogLevel.INFO, message);
    }

    public void warn(final String message) {
        log(LogLevel.WARN, message);
    }

    /**
     * Only errors are also echoed to the Android log under the Logger tag; info and warn just
     * queue the record.
     */
    public void error(final String message) {
        getInstance().log(LogLevel.ERROR, message);
        Log.i(TAG,message);
    }

    /**
     * Synchronized while the writer thread is started; the append then takes the same lock, so it
     * never runs while sendLogs reads the file or removes accepted lines.
     */
    private synchronized void log(final LogLevel level, final String message) {

        if (Sysabex.isIgnored() ||_timer == null)
            return;

        Thread thread = new Thread() {
            @Override
            public void run() {

                String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
                // A record reads seconds, ut_sep, message, ut_sep, level text, ut_sep_nl; e.g.
                // "disk full" at 1234567 ms gives 1234ut_sepdisk fullut_sep<level>ut_sep_nl.
                String log = new StringBuilder().append(timestamp).append(_separator).append(message).append(_separator).append(level.toString()).append(_separatorNewLine).toString();

                File file = new File(_appPath + File.separator + LOG_FILE_DISTANATION);
                // under the lock that sendLogs and the removal of accepted lines hold
                synchronized (Logger.this) {
                    FileUtility.appendStringToFile(log, file);
                }

            }
        };

        thread.start();


    }

    /**
     * The file is uploaded on each tick; the lines the server accepted are then removed from it.
     */
    private synchronized void sendLogs() {

        final File logFile = new File(_appPath + File.separator + LOG_FILE_DISTANATION);

        if (!logFile.exists())
            return;

        final String logs = FileUtility.readFileText(logFile);

        // A missing file and an empty one both end the tick without a request.
        if (StringHelper.isNullOrEmpty(logs)) {

            com.sysabex.sdk.tools.Log.i(TAG,"send logs: the list is empty, nothing to send");
            return;

        }

        List<LogData> logsList = new ArrayList<LogData>();

        // Splitting on ut_sep_nl must come first because it contains ut_sep; the empty tail after
        // the last record is dropped by split.
        String[] logArray = logs.split(_separatorNewLine);

        for (int i=0;i<logArray.length;i++) {

            // With limit 3 the level part keeps any extra ut_sep; lines without three parts are
            // skipped.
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
                    synchronized (Logger.this) {
                        // Re-reading under the lock keeps records appended during the request:
                        // sent "AB", now "ABC", leaves "C". If the text no longer starts with what
                        // was sent, nothing is cut and all of it goes again next tick.
                        String now = FileUtility.readFileText(logFile);
                        if (now != null && now.startsWith(logs))
                            FileUtility.writeStringAsFile(now.substring(logs.length()), logFile);
                    }
                }
                _handler.post(new Runnable() {
                    public void run() {

                        // Code 0 does nothing here; any other code shows the lock screen with the
                        // server's message and URL scheme.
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
