/*
 * Carries the data returned from the web layer. Each public constructor fills a different subset
 * of fields: session data with auth variants and update, session data with a user, a page of
 * requirements, or a single requirement. The two session constructors chain through a private
 * constructor that sets the six shared fields. Every getter returns null for a field the chosen
 * constructor did not set. getIssueTypeId and getPriorityTypeId map a display name back to its
 * numeric id through findId.
 */
package com.sysabex.sdk.webaccess;

import android.util.Pair;

import com.sysabex.sdk.model.AuthVariants;
import com.sysabex.sdk.model.Organization;
import com.sysabex.sdk.model.Project;
import com.sysabex.sdk.model.Requirement;
import com.sysabex.sdk.model.Revision;
import com.sysabex.sdk.model.Update;
import com.sysabex.sdk.model.User;

import java.util.ArrayList;
import java.util.List;

public class Payload {

    /**
     * Key names for the payload's parts; the class itself never reads them.
     */
    public final static String ACCESS_TOKEN = "access_token";
    public final static String NAME = "name";
    public final static String ID = "id";
    public final static String PROJECT = "project";
    public final static String UPDATE = "update";
    public final static String PAGE_SIZE = "page_size";
    public final static String ISSUE_PRIORITIES = "issue_priorities";
    public final static String ISSUE_TYPES = "issue_types";
    public final static String REQUIREMENT = "requirement";
    public final static String REQUIREMENTS = "requirements";
    public final static String USER = "user";
    public final static String REVISION = "revision";
    public final static String AUTH_VARIANTS = "auth_variants";
    public final static String ORGANIZATION = "organization";

    private String accessToken;
    private Revision revision;
    private Project project;
    private Organization organization;
    private User ubertester;
    /**
     * Each pair holds a numeric id in first and a display name in second, the form findId
     * searches.
     */
    private List<Pair<Integer, String>> issuePriorities;
    private List<Pair<Integer, String>> issueTypes;
    private AuthVariants authVariants;
    private ArrayList<Requirement> requirements;
    private Long pageSize;
    private Requirement requirement;
    private Update update;

    /**
     * Sets the six fields shared by both session-style constructors; each caller then adds its own
     * extra field.
     */
    private Payload(String access_token, Revision revision, Project project, Organization org, List<Pair<Integer, String>> issueTypes, List<Pair<Integer, String>> issuePriorities) {
        accessToken = access_token;
        this.revision = revision;
        this.project = project;
        this.organization = org;
        this.issueTypes = issueTypes;
        this.issuePriorities = issuePriorities;
    }

    /**
     * The session result with auth variants and update; ubertester, pageSize and the requirement
     * fields stay null.
     */
    public Payload(String access_token, Revision revision, Project project, Organization org, AuthVariants authVariants, List<Pair<Integer, String>> issueTypes, List<Pair<Integer, String>> issuePriorities, Update update) {
        this(access_token, revision, project, org, issueTypes, issuePriorities);
        this.authVariants = authVariants;
        this.update = update;
    }


    /**
     * Only the page size and requirement list are set, so getIssueTypeId and getPriorityTypeId
     * must not be called on this payload.
     */
    public Payload(Long pageSize, ArrayList<Requirement> requirementList){
        this.pageSize = pageSize;
        this.requirements = requirementList;
    }

    /**
     * The session result with a user; authVariants and update stay null.
     */
    public Payload(String accessToken, Revision revision, Project project, Organization org, User ubertester, List<Pair<Integer, String>> issueTypes,
                   List<Pair<Integer, String>> issuePriorities) {
        this(accessToken, revision, project, org, issueTypes, issuePriorities);
        this.ubertester = ubertester;
    }


    /**
     * Holds only one requirement; every other getter returns null.
     */
    public Payload(Requirement requirement){
        this.requirement = requirement;
    }

    public Update getUpdate() {
        return update;
    }

    public Requirement getRequirement() {
        return requirement;
    }

    public Long getPageSize() {
        return pageSize;
    }

    public AuthVariants getAuthVariants() {
        return authVariants;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public Revision getRevision() {
        return revision;
    }

    public Project getProject() {
        return project;
    }

    public Organization getOrganization() {
        return organization;
    }

    public User getUbertester() {
        return ubertester;
    }

    public List<Pair<Integer, String>> getIssueTypes() {
        return issueTypes;
    }

    public List<Pair<Integer, String>> getIssuePriorities() {
        return issuePriorities;
    }

    public ArrayList<Requirement> getRequirements() {
        return requirements;
    }

    /**
     * Looks up the id of an issue type by its display name and returns null when no name matches.
     */
    public Integer getIssueTypeId(String issueName) {
        return findId(issueTypes, issueName);
    }

    public Integer getPriorityTypeId(String priorityName) {
        return findId(issuePriorities, priorityName);
    }

    /**
     * Scans the list in order and returns the first pair whose name equals nameToFind, so the
     * earlier entry wins on a duplicate name. The comparison is case-sensitive: with
     * [(1,"Bug"),(2,"Task")], "Task" gives 2 and "task" gives null. The list must be non-null,
     * which only the session constructors ensure.
     */
    private Integer findId(List<Pair<Integer, String>> typesList, String nameToFind) {
        for (Pair<Integer, String> type : typesList) {
            if (type.second.equals(nameToFind)) {
                return type.first;
            }
        }
        return null;
    }
}
