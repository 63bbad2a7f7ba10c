/*
 * Holds the library's version, build, API and type strings in one lazily created, process-wide
 * instance that setInstance can swap out.
 */
package com.sysabex.common.models;

import java.io.Serializable;

public class LibraryInfo implements Serializable {

    private String _version;
    private String _build;
    private String _api;
    private String _type;

    /**
     * Created on the first getInstance call without locking. A fresh empty object is made whenever
     * the field is null, so getInstance never returns null.
     */
    private static LibraryInfo mInstance;

    public static LibraryInfo getInstance() {
        if (mInstance == null) {
            mInstance = new LibraryInfo();
        }
        return mInstance;
    }

    public static void setInstance(LibraryInfo info) {
        mInstance = info;
    }

    private LibraryInfo() {

    }

    public String getVersion() {
        return _version;
    }

    public void setVersion(String version) {
        _version = version;
    }

    public String getBuild() {
        return _build;
    }

    public void setBuild(String build) {
        _build = build;
    }

    public String getApi() {
        return _api;
    }

    public void setApi(String api) {
        _api = api;
    }

    public String getType() {
        return _type;
    }

    public void setType(String type) {
        this._type = type;
    }
}
