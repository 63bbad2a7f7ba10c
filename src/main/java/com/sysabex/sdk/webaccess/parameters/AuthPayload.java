/*
 * Typed view of a successful auth reply's payload: the access token, revision, user and three
 * id/name lists. All fields are filled once in the constructor from the payload object, and the
 * getters only return them. A missing array gives an empty list. A malformed model object makes
 * construction throw, and that exception reaches WebClient, which reports code -2.
 */
package com.sysabex.sdk.webaccess.parameters;

import android.util.Pair;

import com.sysabex.sdk.jsserialization.JsonSerializeHelper;
import com.sysabex.sdk.model.Revision;
import com.sysabex.sdk.model.User;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AuthPayload implements IPayload {
    private User _user;
    private Revision _revision;
    private List<Pair<Integer, String>> _requirementPriorities;
    private List<Pair<Integer, String>> _issueTypes;
    private List<Pair<Integer, String>> _issuePriorities;
    private String _accessToken;

    /**
     * Any exception from the helpers or model deserializers propagates, and then no payload is
     * built.
     */
    public AuthPayload(JSONObject payload) throws Exception {
        _accessToken = JsonSerializeHelper.getString(payload, ApiField.ACCESS_TOKEN);
        _revision = Revision.desiarialize(JsonSerializeHelper.getJSONObject(payload, ApiField.REVISION));
        _issueTypes = parseIntStringPairArray(JsonSerializeHelper.getJSONArray(payload, ApiField.ISSUE_TYPES));
        _issuePriorities = parseIntStringPairArray(JsonSerializeHelper.getJSONArray(payload, ApiField.ISSUE_PRIORITIES));
        _requirementPriorities = parseIntStringPairArray(JsonSerializeHelper.getJSONArray(payload, ApiField.REQUIREMENTS_PRIORITIES));
        _user = User.desiarialize(JsonSerializeHelper.getJSONObject(payload, ApiField.USER));
    }

    public List<Pair<Integer, String>> getRequirementPriorities() {
        return _requirementPriorities;
    }

    public List<Pair<Integer, String>> getIssueTypes() {
        return _issueTypes;
    }

    public List<Pair<Integer, String>> getIssuePriorities() {
        return _issuePriorities;
    }

    public String getAccessToken() {
        return _accessToken;
    }

    public Revision getRevision() {
        return _revision;
    }

    public User getUser() {
        return _user;
    }

    /**
     * Always returns a list, never null; a missing or empty array gives an empty list.
     */
    private List<Pair<Integer, String>> parseIntStringPairArray(JSONArray jsonArray) throws JSONException {
        List<Pair<Integer, String>> pairs = new ArrayList<Pair<Integer, String>>();
        if (jsonArray == null || jsonArray.length() == 0) {
            return pairs;
        }
        for (int arrayIndex = 0; arrayIndex < jsonArray.length(); arrayIndex++) {
            // optJSONObject returns null for an entry that is not an object, so the list can hold
            // null entries in that position.
            Pair<Integer, String> type = parseIntStringPair(jsonArray.optJSONObject(arrayIndex));
            pairs.add(type);
        }
        return pairs;
    }

    /**
     * For an object such as {"id":3,"name":"High"}, this gives Pair(3, "High").
     */
    private static Pair<Integer, String> parseIntStringPair(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null) {
            return null;
        }
        Integer id = JsonSerializeHelper.getInt(jsonObject, ApiField.ID);
        String name = JsonSerializeHelper.getString(jsonObject, ApiField.NAME);
        return new Pair<Integer, String>(id, name);
    }
}
