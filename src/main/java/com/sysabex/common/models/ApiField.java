/*
 * Holds the string keys used as field names in request and response JSON, each as a public
 * constant with no behavior. The constant names are longer than some of the wire keys they hold,
 * so anyone searching traffic or payloads must search for the short key string rather than the
 * constant name.
 */
package com.sysabex.common.models;

/**
 * The class is final, so it cannot be subclassed, but it declares no private constructor.
 */
public final class ApiField {
    public final static String EMPTY = "";
    public final static String LOCALE = "locale";
    public final static String TOKEN = "token";
    public final static String UDID = "udid";
    public final static String APP_ID = "app_id";
    public final static String API_KEY = "api_key";
    /**
     * The wire key is the abbreviation "uid", not "user_id".
     */
    public final static String USER_ID = "uid";
    public final static String ACCESS_TOKEN = "access_token";
    public final static String STATE_ACTION = "state_action";
    public final static String ISSUE = "issue";
    public final static String MESSAGE = "message";
    public final static String LOG_LEVEL = "log_level";
    public final static String LOGS = "logs";
    public final static String LOG = "log";
    public final static String PAGE = "page";
    public final static String STATUS = "status";
    /**
     * The wire key is the abbreviation "rid".
     */
    public final static String REQUIREMENT_ID = "rid";
    public static final String DRAFT = "draft";
    public static final String USER = "user";
    /**
     * The wire key is the short form "a_v".
     */
    public static final String API_VERSION = "a_v";
    public static final String DEVICE_ENV = "device_env";
    public static final String ORDER = "order";
    public static final String RESPONSE_CODE = "response_code";
    public static final String ERROR = "error";
    /**
     * TIME_STAMP and ACTION_TIME use the short keys "ts" and "atime".
     */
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
    /**
     * The constant name says "REQUIREMENTS", but the key uses the singular form
     * "requirement_priorities", so the two are not interchangeable.
     */
    public static final String REQUIREMENTS_PRIORITIES = "requirement_priorities";
    public static final String REQUIREMENT = "requirement";
    public static final String DEVICE_STATUS = "device_status";
    public static final String STATUS_MESSAGE = "status_message";
    public static final String URL_SCHEME = "url_scheme";
    public static final String SCHEMAS = "schemas";
    public static final String ICON = "icon";
    public static final String LOCAL_TIME = "local_time";
    public static final String EXTRA = "extra";
}
