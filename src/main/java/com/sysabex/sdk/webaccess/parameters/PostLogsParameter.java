/*
 * Builds the post-logs body: the country code and token, plus one JSON object per LogData with its
 * time, level and message.
 */
package com.sysabex.sdk.webaccess.parameters;

import com.sysabex.sdk.model.LogData;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PostLogsParameter extends RequestParameter {
    private List<LogData> _logs;
    private String _accessToken;

    public PostLogsParameter(String accessToken, List<LogData> logs) {
        _accessToken = accessToken;
        _logs = logs;
    }

    @Override
    public JSONObject serialize() {
        JSONObject jsParameter = new JSONObject();
        try {
            jsParameter.put(ApiField.LOCALE, getLocalName());
            jsParameter.put(ApiField.ACCESS_TOKEN, _accessToken);
            // A null list sends only the locale and token, with no logs key. An empty list sends
            // an empty logs array.
            if (_logs == null) {
                return jsParameter;

            } else {
                JSONArray jsLogs = new JSONArray();
                for (LogData log : _logs) {
                    JSONObject jsLog = new JSONObject();
                    jsLog.put(ApiField.CREATED_AT, log.getCreatedAt());
                    // The level goes out as its toString text, and a null level would throw here.
                    jsLog.put(ApiField.LOG_LEVEL, log.getLevel().toString());
                    jsLog.put(ApiField.MESSAGE, log.getMessage());
                    jsLogs.put(jsLog);
                }
                jsParameter.put(ApiField.LOGS, jsLogs);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsParameter;
    }

    @Override
    public String getMethod() {
        return ApiMethod.POST_LOGS;
    }
}
