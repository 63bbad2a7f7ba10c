/*
 * Typed view of a successful profile reply. It holds the schemas, revision, project, organization
 * and user, each built from the matching payload key. The getters only return what the constructor
 * set.
 */
package com.sysabex.sdk.webaccess.parameters;

import com.sysabex.sdk.jsserialization.JsonSerializeHelper;
import com.sysabex.sdk.model.Organization;
import com.sysabex.sdk.model.Project;
import com.sysabex.sdk.model.Revision;
import com.sysabex.sdk.model.User;
import com.sysabex.sdk.webaccess.Schemas;

import org.json.JSONObject;

public class ProfilePayload implements IPayload {
    private User _user;
    private Revision _revision;
    private Project _project;
    private Organization _organization;
    private Schemas _logoutScheme;

    /**
     * Each part comes from its own key through its model's desiarialize. The first exception
     * aborts construction, and the parts after it are never read.
     */
    public ProfilePayload(JSONObject payload) throws Exception {
        _logoutScheme = Schemas.desiarialize(JsonSerializeHelper.getJSONObject(payload, ApiField.SCHEMAS));
        _revision = Revision.desiarialize(JsonSerializeHelper.getJSONObject(payload, ApiField.REVISION));
        _project = Project.desiarialize(JsonSerializeHelper.getJSONObject(payload, ApiField.PROJECT));
        _organization = Organization.desiarialize(JsonSerializeHelper.getJSONObject(payload, ApiField.ORGANIZATION));
        _user = User.desiarialize(JsonSerializeHelper.getJSONObject(payload, ApiField.USER));
    }

    public Schemas getLogoutScheme() {
        return _logoutScheme;
    }

    public Revision getRevision() {
        return _revision;
    }

    public Project getProject() {
        return _project;
    }

    public Organization getOrganization() {
        return _organization;
    }

    public User getUser() {
        return _user;
    }
}
