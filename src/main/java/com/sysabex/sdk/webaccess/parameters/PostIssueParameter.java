/*
 * Builds the post-issue body: country code, user id, token, draft flag, creation time in seconds
 * and the serialized issue.
 */
package com.sysabex.sdk.webaccess.parameters;

import com.sysabex.sdk.model.Issue;

import org.json.JSONException;
import org.json.JSONObject;

public class PostIssueParameter extends RequestParameter {
    private String _accessToken;
    private Long _uId;
    private Issue _issue;
    private boolean _isDraft;

    public PostIssueParameter(String accessToken, Long uid, Issue issue, boolean isDraft) {
        _accessToken = accessToken;
        _uId = uid;
        _issue = issue;
        _isDraft = isDraft;
    }

    @Override
    public JSONObject serialize() {
        // Serialized before the wrapper is filled. If the result is null, the issue key is left
        // out.
        JSONObject jsIssue = _issue.serialize();
        JSONObject jsParameter = new JSONObject();
        try {
            jsParameter.put(ApiField.LOCALE, getLocalName());
            jsParameter.put(ApiField.USER_ID, _uId);
            jsParameter.put(ApiField.ACCESS_TOKEN, _accessToken);
            // The boolean goes out as 1 or 0.
            jsParameter.put(ApiField.DRAFT, _isDraft ? 1 : 0);
            jsParameter.put(ApiField.CREATED_AT, System.currentTimeMillis()/1000);
            if (jsIssue != null) {
                jsParameter.put(ApiField.ISSUE, jsIssue);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsParameter;
    }

    @Override
    public String getMethod() {
        return ApiMethod.POST_ISSUE;
    }
}
