/*
 * User-filed issue with tracker, priority, subject, description, optional attachments and an
 * optional requirement id. Setters and clear edit it in place, the is... methods test for blank
 * fields, and serialize builds the JSON sent for it.
 */
package com.sysabex.sdk.model;

import com.sysabex.sdk.jsserialization.IJsonSerializable;
import com.sysabex.sdk.tools.StringHelper;

import java.io.Serializable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Issue implements Serializable, IJsonSerializable {

	// fields
	private static final long serialVersionUID = 1L;
	private int _tracker;
	private int _priority;
	private String _subject;
	private String _description;
	private List<AttachmentPair> _attachments;
	/**
	 * Null means the issue is not linked to a requirement, and serialize then leaves out "rid".
	 */
	private Long _rid = null;
	
	// constructors
	public Issue() {}

	public Issue(int tracker, int priority, String subj, String desc, List<AttachmentPair> attachments) {
		this(tracker, priority, subj, desc);
		_attachments = attachments;
	}
	
	public Issue(int tracker, int priority, String subj, String desc) {
		_tracker = tracker;
		_priority = priority;
		_subject = subj;
		_description = desc;
	}
	
	// methods
	public void setRequirementId(long rid){
		_rid = rid;
	}

	public void setTracker(int tracker) {
		_tracker = tracker;
	}

	public void setPriority(int priority) {
		_priority = priority;
	}

	public void setSubject(String subject) {
		_subject = subject;
	}

	public void setDescription(String description) {
		_description = description;
	}

	public void setAttachments(List<AttachmentPair> attachments) {
		_attachments = attachments;
	}

	
	/**
	 * Returns the tracker value.
	 */
	public int getIssueTypeId() {
		return _tracker;
	}

	public int getPriority() {
		return _priority;
	}

	public String getSummary() {
		return _subject;
	}

	public boolean isSummaryEmpty() {
		// True for null, and for whitespace, given the true flag passed to isNullOrEmpty.
		return StringHelper.isNullOrEmpty(getSummary(), true);
	}

	public String getDescription() {
		return _description;
	}

	public boolean isDescriptionEmpty() {
		return StringHelper.isNullOrEmpty(getDescription(), true);
	}

	public List<AttachmentPair> getAttachments() {
		return _attachments;
	}

	public boolean isAttachmentsEmpty() {
		if (_attachments == null || _attachments.isEmpty()) {
			return true;
		}  else {
			return false;
		}
	}
	
	/**
	 * Needs both subject and description to be non-null and not blank after trim; attachments do
	 * not count.
	 */
	public boolean isFull() {
		if ((_subject == null || _description == null)
				|| (_subject.trim().equals("") || _description.trim()
						.equals(""))) {
			return false;
		} else {
			return true;
		}
	}

	public void clear() {
		// Empties the list in place, so the caller's list passed to setAttachments is emptied too.
		if (_attachments != null) {
			_attachments.clear();
		}

		_subject = "";
		_description = "";
		_rid = null;
		_tracker = 0;
		_priority = 0;
	}
	
	public JSONObject serialize(){
		JSONObject jsIssue = new JSONObject();
		try {
			jsIssue.put("tracker", _tracker);
			jsIssue.put("priority", _priority);
			jsIssue.put("subject", _subject);
			jsIssue.put("description", _description);
			// Written only when set, so a cleared issue has no "rid" key.
			if(_rid != null)
				jsIssue.put("rid", _rid);
			

			// Left out when null or empty. With two attachments the issue gets "attachments":
			// [{file, name}, {file, name}], in list order.
			if (_attachments != null && _attachments.size() != 0) {
				JSONArray jsAttachments = new JSONArray();
				for (int i = 0; i < _attachments.size(); i++) {

					JSONObject attObject = new JSONObject();
					attObject.put("file", _attachments.get(i).getContent());
					attObject.put("name", _attachments.get(i)
							.getName());

					jsAttachments.put(attObject);
				}

				jsIssue.put("attachments", jsAttachments);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jsIssue;
	}

}
