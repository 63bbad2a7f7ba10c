/*
 * Endpoint names that getQueryString appends after the versioned prefix, so AUTHORIZATION becomes
 * "api/1_0/lib/auth". The private constructor blocks instances.
 */
package com.sysabex.sdk.webaccess.parameters;

final class ApiMethod {
    public static final String AUTHORIZATION = "auth";
    public static final String TRACK_STATE = "track_state";
    public static final String POST_ISSUE = "post_issue";
    public static final String POST_LOGS = "post_logs";
    public static final String REQUIREMENTS = "requirements";
    public static final String REQUIREMENT = "requirement";
    public static final String REQUIREMENT_RESULT = "requirement_result";
    public static final String POST_CRASH = "post_crash";
    public static final String PROFILE = "profile";

    private ApiMethod() {

    }
}
