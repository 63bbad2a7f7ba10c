/*
 * Turns an uncaught throwable into a crash report, uploads it, and then passes the crash on to the
 * handler it was given. send stops the timer, disposes the shake indicator and collects ids, the
 * message, recent logs, device state and the stack trace. postCrash saves the serialized report to
 * a file and posts it. The file is deleted only after a NO_ERROR response, but the given handler
 * is called whatever the response code. The fields carry send's arguments into that later
 * callback, so one instance serves one crash at a time.
 */
package com.sysabex.sdk.view;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.sysabex.sdk.Sysabex;
import com.sysabex.sdk.model.Crash;
import com.sysabex.sdk.model.CrashState;
import com.sysabex.sdk.storage.Storage;
import com.sysabex.sdk.tools.AppInfo;
import com.sysabex.sdk.tools.DeviceState;
import com.sysabex.sdk.tools.FileUtility;
import com.sysabex.sdk.tools.Log;
import com.sysabex.sdk.utility.CrashLogger;
import com.sysabex.sdk.utility.ShakeIndicator;
import com.sysabex.sdk.utility.UberTimer;
import com.sysabex.sdk.webaccess.IWebListener;
import com.sysabex.sdk.webaccess.ResponseCode;
import com.sysabex.sdk.webaccess.WebClient;
import com.sysabex.sdk.webaccess.parameters.Response;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

public class CrashSender {
    public CrashSender() {
    }

    /**
     * These keep send's arguments so that the web response callback, which runs later, can pass
     * the original thread and error to the saved handler.
     */
    private Throwable _error;
    private Thread.UncaughtExceptionHandler _handler;
    private Thread _thread;
    private Crash _crash;
    private Context _context;

    public void send(final Thread.UncaughtExceptionHandler handler, final Thread thread,
                     final Throwable error, final String recentLogs,
                     final Context context) {
        // first, disable logging
        CrashLogger.disableCrashLogging();

        _error = error;
        _handler = handler;
        _thread = thread;
        _context = context;
        
        final Storage storage = Storage.instance();
        final UberTimer timer = UberTimer.instance();

        timer.stop();
        ShakeIndicator.instance().dispose();

        // The timestamp is in whole seconds; for example, 12,345 ms becomes 12.
        _crash = new Crash(
                storage.getCurrentRequirementId(),
                storage.getUser().getID(),
                Sysabex.getApiKey(),
                AppInfo.getAppId(context),
                storage.getAccessToken(),
                System.currentTimeMillis() / 1000L
        );

        _crash.setMessage(error.getMessage());
        _crash.setLogCat(recentLogs);

        // get battery state
        Intent intent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

        // get external power state
        int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
        // EXTRA_PLUGGED is 0 when the device runs on battery and positive for any power source.
        // The -1 default also counts as not charging.
        boolean isCharging = plugged > 0;

        // collect all crash information
        CrashState state = new CrashState();

        state.setFreeRam(DeviceState.getAvailMemory(context));
        // This is the raw EXTRA_LEVEL value, not scaled by EXTRA_SCALE, and it is 0 when the extra
        // is absent.
        state.setBatteryLevel(intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0));
        state.setExternalPower(isCharging ? "Yes" : "No");
        state.setFreeSpace(DeviceState.getFreeDiscSpace());
        state.setNetwork(DeviceState.getConnectionName(context));
        state.setLocation(DeviceState.locationServiceStatus(context).toString());

        _crash.setState(state);

        final Writer writer = new StringWriter();
        final PrintWriter printWriter = new PrintWriter(writer);
        // printStackTrace writes the whole trace, including any "Caused by" sections, into the
        // StringWriter as text.
        error.printStackTrace(printWriter);

        _crash.setStackTrace(writer.toString());
        // Records which thread is running the crash handling.
        Log.i("CrashLogger", Thread.currentThread().getName());
        postCrash(_crash);
    }

    private void postCrash(final Crash crash) {

        if (crash == null) {
            return;
        }

        // crash file, removed once the server accepted the report
        final String strCrash = crash.serialize().toString();
        // The file name is fixed, so a newer crash overwrites an older saved report.
        final File crashFile = new File(Sysabex.getApplicationDir() + File.separator + "crashfile.txt");

        // The report is written before the upload, so it stays on disk if the process ends before
        // a response arrives.
        FileUtility.writeStringAsFile(strCrash, crashFile);

        WebClient.postCrash(crash, _context, new IWebListener() {
            @Override
            public void onResponse(Response response) {
                Log.e("postCrash", "!!!!!!!!!!!!!!!!");

                // With any other response code the file is kept.
                if (response.getResponceCode() == ResponseCode.NO_ERROR) {
                    crashFile.delete();

                    Log.e("!!!!!!!!!!!!!", "deleted");
                }
                Log.e("!!!!!!!!!!!!!", "hop");

                // call default handler
                if (_handler != null) {
                    // The given handler runs only inside this response callback, after the upload
                    // attempt.
                    _handler.uncaughtException(_thread, _error);
                }
            }
        });
    }
}
