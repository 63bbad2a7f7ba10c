/*
 * Keeps one process's session state in a lazily created singleton: the access token, user,
 * revision and lookup lists from the auth reply, the selected requirement and the last auth error.
 * init fills it from an AuthPayload after wiping everything, so an auth error set before init is
 * lost. isInited tells callers whether a payload has been loaded.
 */
package com.sysabex.sdk.storage;

import android.util.Pair;

import com.sysabex.common.Device;
import com.sysabex.sdk.jsserialization.IJsonSerializable;
import com.sysabex.sdk.model.Requirement;
import com.sysabex.sdk.model.Revision;
import com.sysabex.sdk.model.User;
import com.sysabex.sdk.webaccess.UrlScheme;
import com.sysabex.sdk.webaccess.parameters.AuthPayload;

import java.util.List;

import org.json.JSONObject;

public class Storage implements IJsonSerializable {

	private Storage() {}
	
	/**
	 * Checks for null both before and inside the lock, so the lock is taken only until the first
	 * instance exists.
	 */
	public static Storage instance() {
		if (_instance == null) {
            synchronized (Device.class) {
                if (_instance == null) {
                	_instance = new Storage();                	
                }
            }
        }
		
		return _instance;
	}
	
	/**
	 * Stores the three values together, and they stay until clear or init runs.
	 */
	public void setAuthError(int errorCode, UrlScheme urlScheme, String errorMessage) {
		_authErrorCode = errorCode;
		_authUrlScheme = urlScheme;
		_errorMessage = errorMessage;
	}
	
	public String getErrorMessage() {
		return _errorMessage;
	}
	
	public int getAuthErrorCode() {
		return _authErrorCode;
	}
	
 	public UrlScheme getAuthUrlScheme() {
		return _authUrlScheme;
	}
 	
	//return (key: issue type id, value: issue type name) list
	public List<Pair<Integer, String>> getIssueTypes() {
		return _issueTypes;
	}
	
	//return (key: issue priority id, value: issue priority name) list
	public List<Pair<Integer, String>> getIssuePriorities() {
		return _issuePriorities;
	}
	
	public User getUser() {
		return _user;
	}

	public Revision getRevision() {
		return _revision;
	}

	/**
	 * Drops only the requirement; the loaded session stays in place.
	 */
	public void clearCurrentRequirement() {
		_requirement = null;
	}
	
	/**
	 * Starts with clear, so no field from an earlier session survives, including the requirement
	 * and the auth error.
	 */
	public void init(AuthPayload payload) {
		clear();

		_accessToken = payload.getAccessToken();
		_issuePriorities = payload.getIssuePriorities();
		_issueTypes = payload.getIssueTypes();
		_requirementPriorities = payload.getRequirementPriorities();
		_revision = payload.getRevision();
		_user = payload.getUser();
		
		_isInited = true;
	}

	//return (key: requirement priority id, value: requirement priority name) list
	public List<Pair<Integer, String>> getRequirementPriorities() {
		return _requirementPriorities;
	}

	public boolean isInited() {
		return _isInited;
	}
	
	/**
	 * Null when no requirement is set, so callers need not check getRequirement first.
	 */
	public Long getCurrentRequirementId() {
		return _requirement != null ? _requirement.getId() : null;
	}

	public void setRequirement(Requirement requirement) {
		_requirement = requirement;
	}

	public Requirement getRequirement() {
		return _requirement;
	}		
	
	public String getAccessToken() {
		return _accessToken;
	}	
	
	@Override
	public JSONObject serialize() {
		return null;
	}

	/**
	 * Returns every field to its initial value: references null, error code 0 and isInited false.
	 */
	public void clear() {
		_requirement = null;
		_user = null;
		_accessToken = null;
		_issuePriorities = null;
		_issueTypes = null;
		_requirementPriorities = null;
		_revision = null;
		_isInited = false;
		_authErrorCode = 0;
		_authUrlScheme = null;
		_errorMessage = null;
	}
	
	private Requirement _requirement;
	private User _user;
	private String _accessToken;
	private List<Pair<Integer, String>> _issuePriorities;
	private List<Pair<Integer, String>> _issueTypes;
	private List<Pair<Integer, String>> _requirementPriorities;
	private Revision _revision;
	private String _errorMessage;
	private UrlScheme _authUrlScheme;
	private int _authErrorCode = 0;
	private boolean _isInited = false;

	private static Storage _instance;
}
