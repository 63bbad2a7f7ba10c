/*
 * Models a user-composed issue report (tracker and priority ids, summary, description, attachments
 * and an optional device environment) and converts it to JSON. isFull() checks whether the text
 * fields are usable, clear() resets the composed content so the instance can be reused, and
 * copyFrom() takes a snapshot with its own attachment list. Only tracker, priority, subject,
 * description and attachments reach the JSON; the requirement id, environment and attached flag
 * stay local.
 */
package com.sysabex.common.models;

import android.text.TextUtils;

import com.sysabex.common.utils.IJsonSerializable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Issue implements Serializable, IJsonSerializable {

    private static final long serialVersionUID = 1L;

    /**
     * Null means no requirement is set, and clear() returns it to null rather than to zero.
     */
    private Long _rid = null;
    private int _tracker;
    private int _priority;

    private String _subject;
    private String _description;

    private List<AttachmentPair> _attachments;

    private DeviceEnvironment mState;

    /**
     * Defaults to true. clear() does not change it, and copyFrom() does not carry it over, so a
     * copy always starts as true.
     */
    private boolean mIsAttached = true;

    public Issue() {}

    public Issue(int tracker, int priority, String subject, String description, List<AttachmentPair> attachments) {
        this(tracker, priority, subject, description);
        // The list is stored by reference, so later changes to the caller's list show up here, and
        // clear() empties the caller's list too.
        _attachments = attachments;
    }

    public Issue(int tracker, int priority, String subject, String description) {
        _tracker = tracker;
        _priority = priority;
        _subject = subject;
        _description = description;
    }

    public DeviceEnvironment getState() {
        return mState;
    }

    public boolean getIsAttached() {
        return mIsAttached;
    }

    public void setIsAttached(boolean isAttached) {
        mIsAttached = isAttached;
    }

    public void setState(DeviceEnvironment state) {
        mState = state;
    }


    public void setRequirementId(Long rid) {
        _rid = rid;
    }

    public void setTracker(int value) {
        _tracker = value;
    }

    public void setPriority(int value) {
        _priority = value;
    }

    public void setSubject(String value) {
        _subject = value;
    }

    public void setDescription(String value) {
        _description = value;
    }

    public void setAttachments(List<AttachmentPair> attachments) {
        _attachments = attachments;
    }

    public int getIssueTypeId() {
        return _tracker;
    }

    public int getPriority() {
        return _priority;
    }

    public String getSummary() {
        return _subject;
    }

    public Long getRequirementId() {
        return _rid;
    }

    public boolean isSummaryEmpty() {
        return TextUtils.isEmpty(getSummary());
    }

    public String getDescription() {
        return _description;
    }

    public boolean isDescriptionEmpty() {
        return TextUtils.isEmpty(getDescription());
    }

    public List<AttachmentPair> getAttachments() {
        return _attachments;
    }

    public boolean isAttachmentsEmpty() {
        if (_attachments == null || _attachments.isEmpty()) {
            return true;
        }
        return false;
    }

    /**
     * A field made only of whitespace fails the check: a subject of "  " trims to an empty string,
     * so the method returns false even when the description is filled.
     */
    public boolean isFull() {
        if (_subject == null || _description == null) {
            return false;
        }

        if (TextUtils.isEmpty(_subject) || TextUtils.isEmpty(_subject.trim())) {
            return false;
        }

        if (TextUtils.isEmpty(_description) || TextUtils.isEmpty(_description.trim())) {
            return false;
        }

        return true;
    }

    /**
     * Resets the composed fields but keeps the device environment and the attached flag.
     * Attachments are emptied in place rather than replaced, so a list shared through the
     * constructor or setter is emptied as well.
     */
    public void clear() {
        if (_attachments != null) {
            _attachments.clear();
        }

        _subject = "";
        _description = "";

        _rid = null;
        _tracker = 0;
        _priority = 0;
    }

    @Override
    public JSONObject serialize() {
        JSONObject serialized = new JSONObject();

        try {
            serialized.put("tracker", _tracker);
            serialized.put("priority", _priority);
            // org.json removes a key whose value is null, so a null subject or description is left
            // out of the output instead of being written as null.
            serialized.put("subject", _subject);
            serialized.put("description", _description);


            // Each attachment becomes an object whose "file" holds its content and whose "name"
            // holds its name. With no attachments, the "attachments" key is left out entirely.
            if (_attachments != null && _attachments.size() != 0) {
                JSONArray images = new JSONArray();
                for (int i = 0; i < _attachments.size(); i++) {
                    JSONObject image = new JSONObject();
                    image.put("file", _attachments.get(i).getContent());
                    image.put("name", _attachments.get(i).getName());
                    images.put(image);
                }
                serialized.put("attachments", images);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return serialized;
    }

    public static Issue copyFrom(Issue issue) {
        Issue copy = new Issue();

        if (issue != null) {
            // The list is new, but the AttachmentPair elements are shared with the source. The
            // environment and attached flag are not copied, and a null source yields an empty
            // issue.
            if (issue._attachments != null) {
                copy._attachments = new ArrayList<AttachmentPair>();
                copy._attachments.addAll(issue._attachments);
            }
            copy._description = issue._description;
            copy._priority = issue._priority;
            copy._rid = issue._rid;
            copy._subject = issue._subject;
            copy._tracker = issue._tracker;
        }
        return copy;
    }


}
