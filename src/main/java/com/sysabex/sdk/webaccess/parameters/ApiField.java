/*
 * JSON key names shared by the request serializers and the response parsers. The first group names
 * request body fields; the next names the response envelope and payload fields. The last two
 * groups cover device status and URL scheme data.
 */
package com.sysabex.sdk.webaccess.parameters;

public final class ApiField {
    /**
     * Its value is the default locale's country code from getLocalName, not a full language tag.
     */
    public static final String LOCALE = "locale";
    public static final String UDID = "udid";
    public static final String APP_ID = "app_id";
    public static final String API_KEY = "api_key";
    /**
     * Carries the numeric user id as "uid".
     */
    public static final String USER_ID = "uid";
    public static final String ACCESS_TOKEN = "access_token";
    public static final String STATE_ACTION = "state_action";
    public static final String STATE_ACTION_AT = "state_action_at";
    public static final String ISSUE = "issue";
    /**
     * Auth and post-issue send seconds since the epoch here; log entries send
     * LogData.getCreatedAt() as is.
     */
    public static final String CREATED_AT = "created_at";
    public static final String MESSAGE = "message";
    public static final String LOG_LEVEL = "log_level";
    public static final String LOGS = "logs";
    public static final String PAGE = "page";
    public static final String STATUS = "status";
    public static final String REQUIREMENT_ID = "rid";
    /**
     * Sent as 1 or 0, not as a JSON boolean.
     */
    public static final String DRAFT = "draft";
    public static final String USER = "user";

    /**
     * AuthParameter fills this as "1_0:" followed by the library build.
     */
    public static final String API_VERSION = "a_v";
    /**
     * This key and the next two form the response envelope that RequestParameter.parseResponce
     * reads for every call.
     */
    public static final String RESPONSE_CODE = "response_code";
    public static final String ERROR = "error";
    public static final String TIME_STAMP = "ts";
    /**
     * Holds the call-specific object that the payload classes parse, and only when the code equals
     * ResponseCode.NO_ERROR.
     */
    public static final String PAYLOAD = "payload";
    public static final String REVISION = "revision";
    public static final String PROJECT = "project";
    public static final String UPDATE = "update";
    public static final String UPDATE_AVAILABLE = "update_available";
    public static final String ORGANIZATION = "organization";
    public static final String USERS = "users";
    public static final String AUTH_VARIANTS = "auth_variants";
    /**
     * Each entry of the type and priority arrays is an object with these two keys, which
     * AuthPayload turns into a Pair.
     */
    public static final String ID = "id";
    public static final String NAME = "name";
    public static final String ISSUE_TYPES = "issue_types";
    public static final String ISSUE_PRIORITIES = "issue_priorities";
    public static final String PAGE_SIZE = "page_size";
    public static final String REQUIREMENTS = "requirements";
    public static final String REQUIREMENTS_PRIORITIES = "requirement_priorities";
    public static final String REQUIREMENT = "requirement";

    public static final String DEVICE_STATUS = "device_status";
    public static final String STATUS_MESSAGE = "status_message";

    /**
     * Optional envelope object; when it is missing, the Response's url scheme is null.
     */
    public static final String URL_SCHEME = "url_scheme";
    public static final String SCHEMAS = "schemas";

}
