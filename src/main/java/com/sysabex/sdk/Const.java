/*
 * Shared extra keys, tags and integer codes used to pass data between screens and to match
 * activity results.
 */
package com.sysabex.sdk;

public final class Const {

    /**
     * Prefix for the namespaced keys below. KEY_PATH, for example, is this prefix followed by
     * path_key. Keys without the prefix, such as URL_SCHEME, are the bare literal.
     */
    private final static String PACKAGE = "com.sysabex.lib.";

    public final static String KEY_PATH = PACKAGE + "path_key";
    public final static String KEY_ACTIVITY_NAME = PACKAGE + "activity_name_key";
    public final static String KEY_SCREENSHOT = PACKAGE + "screenshot_key";
    public final static String KEY_APP_KEY = PACKAGE + "key_app_key";
    public final static String NAME_REQS = PACKAGE + "Reqs_Key";
    public final static String NAME_REQUIREMENT = PACKAGE + "REQUIREMENT_Key";
    public final static String NAME_UID = PACKAGE + "Uid";
    public final static String NAME_ACCESS_TOKEN = PACKAGE + "Access_token";
    public final static String NAME_CLOSE_ACTIVITY = PACKAGE + "Close_Activity";
    public final static String NAME_CRASH = PACKAGE + "Crash";
    public final static String NAME_WEB_CLIENT = PACKAGE + "web_client";
    public final static String NAME_MESSAGE = PACKAGE + "Message";
    public final static String NAME_APK_URL = PACKAGE + "APK_URL";
    public final static String NEED_START_IDENTITY = "need_start_identity";
    public final static String KEY_LOG_OUT = "logout_key";
    public final static String KEY_WEB_VIEW_METHOD = "key_web_view_method";
    public final static String URL_SCHEME = "url_scheme";
    public final static String ACTIVITY_KEY = "activity_key";
    public final static String IS_DELETED_KEY = PACKAGE + "is_deleted_key";
    public final static String TEXT_KEY = "text_key";
    public final static String INPUT_TEXT_TYPE_KEY = "iput_text_type_key";
    public final static String HINT_KEY = "hint_key";
    public final static String CAN_SAVE_DELETE = "can_save_delete";
    /**
     * The request codes here are 10, 100, 1000 and 1021 to 1026, and all are distinct, so a result
     * handler can tell them apart. A new code must not reuse any of these values.
     */
    public static final int REQUEST_CHANGE_STATUS = 1000;
    public static final int REQUEST_EDIT_IMAGE = 10;
    public static final int REQUEST_POST_WITH_IMAGE = 100;
    public static final int REQUEST_SELECT_USER = 1021;
    public static final int REQUEST_REQUIREMENT = 1022;
    /**
     * Named as a result code, yet its value 1023 sits inside the request-code run and differs from
     * each of those codes.
     */
    public static final int CONTINUE_TESTING_RESULT_CODE = 1023;
    public static final int REQUEST_LOGIN = 1024;
    public static final int REQUEST_EDIT_SUMMARY = 1025;
    public static final int REQUEST_EDIT_DESCRIPTION = 1026;
    /**
     * The tag and key literals from here down are all distinct from one another, so each names one
     * slot.
     */
    public static final String TAG_PENDING_REQUIREMENTS = "pending_requirements";
    public static final String TAG_SUCCESS_REQUIREMENT = "success_requirement";
    public static final String TAG_FAILED_REQUIREMENT = "failed_requirement";
    public static final String REQUIREMENT_TAB = "requirement_tab";
    public static final String SCREENSHOT = "screenshot";
    public static final String SCREENSHOT_PATH = "screenshot_path";
    public static final String TAG_ISSUE_DETAILS = "issue_details_tab";
    public static final String TAG_ISSUE_ATTACHMENT = "issue_attachment_tab";
    public static final String KEY_ISSUE = "issue_key";
    public static final String USER_ID_KEY = "user_id_key";
    public static final String REQUIREMENT_KEY = "requirement_key";

    /**
     * These two status codes, 106027 and 106028, lie far above every request code above and differ
     * from each other by one.
     */
    public static final int LOG_OUT = 106027;
    public static final int SIGNED_IN = 106028;

}
