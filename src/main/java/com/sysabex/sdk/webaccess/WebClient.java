/*
 * Static entry point for the server API. Each public method packs its arguments into a
 * RequestParameter subclass and passes it to sendRequest with ServerConnector.POST. sendRequest
 * checks connectivity and the device id, then builds the URL from SERVER_URL_FROM_CONFIG_FILE plus
 * the parameter's query string. It posts the parameter's JSON body on a new thread and hands the
 * parsed Response to the listener. The shared static fields must be set before requests are sent.
 * Failures found before the thread starts reach the listener on the caller's thread; all later
 * results arrive on the worker thread.
 */
package com.sysabex.sdk.webaccess;

import android.content.Context;
import android.net.Uri;

import com.sysabex.common.Device;
import com.sysabex.common.utils.DeviceInfo;
import com.sysabex.common.models.LibraryInfo;
import com.sysabex.sdk.model.Crash;
import com.sysabex.sdk.model.Issue;
import com.sysabex.sdk.model.LogData;
import com.sysabex.sdk.model.RequirementStatus;
import com.sysabex.sdk.tools.AppInfo;
import com.sysabex.sdk.tools.Connectivity;
import com.sysabex.sdk.tools.LibraryInfoDownloader;
import com.sysabex.sdk.tools.Log;
import com.sysabex.sdk.tools.StringHelper;
import com.sysabex.sdk.webaccess.parameters.AuthParameter;
import com.sysabex.sdk.webaccess.parameters.CrashParameter;
import com.sysabex.sdk.webaccess.parameters.PostIssueParameter;
import com.sysabex.sdk.webaccess.parameters.PostLogsParameter;
import com.sysabex.sdk.webaccess.parameters.ProfileParameter;
import com.sysabex.sdk.webaccess.parameters.RequestParameter;
import com.sysabex.sdk.webaccess.parameters.RequirementParameter;
import com.sysabex.sdk.webaccess.parameters.RequirementsParameter;
import com.sysabex.sdk.webaccess.parameters.Response;
import com.sysabex.sdk.webaccess.parameters.SetRequirementStatusParameter;
import com.sysabex.sdk.webaccess.parameters.TrackStateParameter;

import java.io.Serializable;
import java.util.List;

public class WebClient implements Serializable {
    private static final long serialVersionUID = 1L;
    private static final String TAG = "WebClient";

    /**
     * Base URL that each request's query string is appended to. It is read on every sendRequest
     * call, so it has to be assigned before the first request.
     */
    public static String SERVER_URL_FROM_CONFIG_FILE;
    public static WebClient _instance;
    public static Context _context;

    /**
     * Stores the context that sendRequest uses for its connectivity and device id checks. While no
     * context is set, the connectivity check is skipped entirely.
     */
    public static void setContext(Context context) {
        _context = context;
    }

    /**
     * Sends the device token from Device rather than DeviceInfo.getUdid, along with the app id and
     * downloaded library info. The resulting Response carries an AuthPayload when the server
     * reports no error.
     */
    public static void auth(String apiKey, Context context, IWebListener listener) {
        String udid = Device.getInstance(context).getDeviceToken();
        String appID = AppInfo.getAppId(context);
        LibraryInfo libInfo = LibraryInfoDownloader.download(context);
        RequestParameter parameter = new AuthParameter(apiKey, udid, appID, libInfo);
        sendRequest(parameter, ServerConnector.POST, listener);
    }

    public static void trackState(String token, String state, long time, IWebListener listener) {
        TrackStateParameter parameter = new TrackStateParameter(token, state, time);
        sendRequest(parameter, ServerConnector.POST, listener);
    }

    /**
     * status is dereferenced through ToInt, so a null status throws here before any request is
     * built.
     */
    public static void requirements(String accessToken, Long uid, int page, RequirementStatus status, IWebListener listener) {
        RequirementsParameter parameter = new RequirementsParameter(accessToken, uid, page, status.ToInt());
        sendRequest(parameter, ServerConnector.POST, listener);
    }

    public static void requirement(String accessToken, Long uid, Long rid, IWebListener listener) {
        RequirementParameter parameter = new RequirementParameter(accessToken, uid, rid);
        sendRequest(parameter, ServerConnector.POST, listener);
    }

    public static void setRequirementStatus(String accessToken, Long uid, Long rid, int status, IWebListener listener) {
        SetRequirementStatusParameter parameter = new SetRequirementStatusParameter(accessToken, uid, rid, status);
        sendRequest(parameter, ServerConnector.POST, listener);
    }

    /**
     * Looks up the udid with the context passed in, not the stored _context, and puts it into the
     * crash body.
     */
    public static void postCrash(Crash crash, Context context, IWebListener listener) {
        String udid = DeviceInfo.getUdid(context);
        CrashParameter parameter = new CrashParameter(crash, udid);
        sendRequest(parameter, ServerConnector.POST, listener);
    }

    public static void postIssue(String accessToken, Long uid, Issue issue, boolean isDraft, IWebListener listener) {
        PostIssueParameter parameter = new PostIssueParameter(accessToken, uid, issue, isDraft);
        sendRequest(parameter, ServerConnector.POST, listener);
    }

    public static void postLogs(String accessToken, List<LogData> logs, IWebListener listener) {
        PostLogsParameter parameter = new PostLogsParameter(accessToken, logs);
        sendRequest(parameter, ServerConnector.POST, listener);
    }

    public static void profile(String accessToken, IWebListener listener) {
        ProfileParameter parameter = new ProfileParameter(accessToken);
        sendRequest(parameter, ServerConnector.POST, listener);
    }

    /**
     * Returns right away, and the result always comes back through the listener. Early checks
     * answer with code -1 (offline) or -2 (no device id); a thrown exception during the request
     * also gives -2.
     */
    private static void sendRequest(final RequestParameter parameter, final int method, final IWebListener listener) {
        // Runs only when a context is set and it reports no connection. The listener is then
        // called synchronously with code -1 and no network call is made.
        if (_context != null && !Connectivity.isConnected(_context)) {
            raiseResponse(new Response(-1, "Internet connection problem", 0, null, new UrlScheme(null, null, true)), listener);
            return;
        }

        // A null or empty udid stops the request with code -2 before any thread is created.
        if (StringHelper.isNullOrEmpty(DeviceInfo.getUdid(_context))) {
            raiseResponse(new Response(-2, "Device doesn't have serial number", 0, null, null), listener);
            return;
        }

        // Example: for AuthParameter the appended path is "api/1_0/lib/auth", taken from getApi()
        // plus getMethod().
        final Uri queryUrl = Uri.withAppendedPath(Uri.parse(SERVER_URL_FROM_CONFIG_FILE), parameter.getQueryString());
        // The body is serialized on the calling thread before the worker starts, so it reflects
        // the parameter's state at call time. It can be null if serialize returns null.
        final String httpBody = parameter.getData();

        Log.i(TAG, queryUrl.toString());
        Log.i(TAG, httpBody);

        // Each request gets its own unpooled thread, and there is no way to cancel it.
        Thread thread = new Thread(new Runnable() {
            public void run() {
                Response resp = null;
                try {
                    String response = ServerConnector.makeRequest(queryUrl.toString(), httpBody, method, null);
                    // The subclass's parseResponce override builds the typed payload. Text that is
                    // not JSON throws and is handled by the catch below.
                    resp = parameter.getResponce(response);
                    Log.i(TAG, "response: " + response);
                } catch (Exception ex) {
                    Log.e(TAG, "sendRequestSync(); Exception: " + ex);
                    resp = new Response(-2, ex.getMessage(), 0, null, null);
                } finally {
                    // Delivering in finally means the listener is called once per started request,
                    // whether or not it succeeded.
                    raiseResponse(resp, listener);
                }
            }
        });
        thread.start();
    }

    private static void raiseResponse(Response response, final IWebListener listener) {
        // With no listener the response is dropped without any notice.
        if (listener == null) return;

        listener.onResponse(response);
    }

}
