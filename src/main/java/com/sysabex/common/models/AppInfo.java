/*
 * Holds the host app's package name, app id, version name, version code and API key in one
 * process-wide instance. Callers fill it through the setters and read it back anywhere.
 */
package com.sysabex.common.models;

import java.io.Serializable;

public class AppInfo implements Serializable {

    private String mPackageName;
    private String mAppId;
    private String mVersionName;
    private String mVersionCode;
    private String mApiKey;

    /**
     * Created on the first getInstance call without locking. setInstance can replace it; after
     * setInstance(null), the next getInstance creates a fresh empty object.
     */
    private static AppInfo mInstance;

    private AppInfo() {

    }

    public static void setInstance(AppInfo value) {
        mInstance = value;
    }

    public static AppInfo getInstance() {

        if (mInstance == null) {
            mInstance = new AppInfo();
        }
        return mInstance;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public void setPackageName(String value) {
        mPackageName = value;
    }

    public String getAppId() {
        return mAppId;
    }

    public void setAppId(String value) {
        this.mAppId = value;
    }

    public String getVersionName() {
        return mVersionName;
    }

    /**
     * Joins name and code with a space, e.g. "1.2" and "34" give "1.2 34". Unset parts print as
     * "null".
     */
    public String getBuildNumber() {
        return mVersionName + " " + mVersionCode;
    }

    public void setVersionName(String value) {
        this.mVersionName = value;
    }

    public String getVersionCode() {
        return mVersionCode;
    }

    public void setVersionCode(String value) {
        this.mVersionCode = value;
    }

    public String getApiKey() {
        return mApiKey;
    }

    public void setApiKey(String value) {
        this.mApiKey = value;
    }
}
