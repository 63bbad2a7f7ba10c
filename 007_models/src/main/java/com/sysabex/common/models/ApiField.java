/*
 * Holds the string keys used as JSON field names when models are written to and read from JSON.
 * Crash, for instance, builds its payload map with ACCESS_TOKEN, API_KEY, LOG, USER_ID,
 * REQUIREMENT_ID, APP_ID and ACTION_TIME, reads the same keys back, and nests its environment
 * object under DEVICE_ENV. The class holds only constants, so changing a value here changes the
 * wire format for every writer and reader at once.
 */
package com.sysabex.common.models;

public final class ApiField {

    public static final String EMPTY = "";

    public static final String LOCALE = "locale";
    public static final String TOKEN = "token";
    public static final String UDID = "udid";
    public static final String APP_ID = "app_id";
    public static final String API_KEY = "api_key";
    /**
     * The constant name is longer than its key: the JSON field is written as "uid", so anything
     * reading this payload must look for the short form.
     */
    public static final String USER_ID = "uid";
    public static final String ACCESS_TOKEN = "access_token";

    public static final String STATE_ACTION = "state_action";
    public static final String ISSUE = "issue";
    public static final String MESSAGE = "message";
    public static final String LOG_LEVEL = "log_level";
    public static final String LOGS = "logs";
    public static final String LOG = "log";

    public static final String PAGE = "page";

    public static final String STATUS = "status";
    /**
     * Like USER_ID, several keys are shorter than their constant names ("rid" here, and below
     * "a_v", "ts" and "atime"); when reading raw JSON, match the string value, not the constant
     * name.
     */
    public static final String REQUIREMENT_ID = "rid";
    public static final String DRAFT = "draft";
    public static final String USER = "user";
    public static final String API_VERSION = "a_v";
    public static final String DEVICE_ENV = "device_env";
    public static final String RESPONSE_CODE = "response_code";
    public static final String ERROR = "error";

    public static final String TIME_STAMP = "ts";
    public static final String ACTION_TIME = "atime";
    public static final String PAYLOAD = "payload";

    public static final String REVISION = "revision";
    public static final String PROJECT = "project";
    public static final String UPDATE = "update";
    public static final String UPDATE_AVAILABLE = "update_available";
    public static final String ORGANIZATION = "organization";
    public static final String USERS = "users";
    public static final String AUTH_VARIANTS = "auth_variants";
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
    public static final String URL_SCHEME = "url_scheme";
    public static final String SCHEMAS = "schemas";
    public static final String ICON = "icon";
    public static final String LOCAL_TIME = "local_time";
}
