/*
 * String constants naming the JSON keys exchanged with the server, grouped into request parameters
 * and response fields; Crash reads and writes its JSON through these names. The class holds only
 * final values and is never instantiated for state.
 */
package com.sysabex.common.models;

public final class ApiField {

	/**
	 * Empty string constant kept beside the keys; it is not itself used as a key here.
	 */
	public final static String EMPTY = "";

	public final static String LOCALE = "locale";
	public final static String TOKEN = "token";
	public final static String UDID = "udid";

	// request parameters
	public final static String APP_ID = "app_id";
	/**
	 * Crash writes its API key under this name in both serialize and desiarialize.
	 */
	public final static String API_KEY = "api_key";
	/**
	 * The key text is the short form "uid", not "user_id", so server payloads must use that
	 * spelling.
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
     * Crash stores its requirement id under "rid"; the value may be a null Long when no
     * requirement is set.
     */
    public final static String REQUIREMENT_ID = "rid";
    public final static String DRAFT = "draft";

	// response fields	
	public final static String USER = "user";
	public final static String API_VERSION = "a_v";
	public final static String DEVICE_ENV = "device_env";
	public final static String RESPONSE_CODE = "response_code";
	public final static String ERROR = "error";
	public final static String TIME_STAMP = "ts";
	/**
	 * Crash puts its creation time in milliseconds under this key, not under TIME_STAMP.
	 */
	public final static String ACTION_TIME = "atime";
	public final static String PAYLOAD = "payload";
	public final static String REVISION = "revision";
	public final static String PROJECT = "project";
	public final static String UPDATE = "update";
	public final static String UPDATE_AVAILABLE = "update_available";
	public final static String ORGANIZATION = "organization";
	public final static String USERS = "users";
	public final static String AUTH_VARIANTS = "auth_variants";
	public final static String ID = "id";
	public final static String NAME = "name";
	public final static String ISSUE_TYPES = "issue_types";
	public final static String ISSUE_PRIORITIES = "issue_priorities";
    public final static String PAGE_SIZE = "page_size";
    public final static String REQUIREMENTS = "requirements";
    public final static String REQUIREMENTS_PRIORITIES = "requirement_priorities";
    public final static String REQUIREMENT = "requirement";
    public final static String DEVICE_STATUS = "device_status";
    public final static String STATUS_MESSAGE = "status_message";
    public final static String URL_SCHEME = "url_scheme";
    public final static String SCHEMAS = "schemas";
	public final static String ICON = "icon";
    public final static String LOCAL_TIME = "local_time";
	/**
	 * Crash nests its ExtraDataMap under this key as a JSON object of string values.
	 */
	public final static String EXTRA = "extra";
}
