/*
 * Serializable wrapper round a string-to-string HashMap that Crash sends as its "extra" JSON
 * object.
 */
package com.sysabex.common.containers;

import java.io.Serializable;
import java.util.HashMap;

public class ExtraDataMap implements Serializable {

    private static final long serialVersionUID = 5028309426322758966L;

    private HashMap<String, String> mHashMap;

    public ExtraDataMap() {
        super();
        // The map is created here and never replaced, so getHashMap never returns null for an
        // instance built this way.
        mHashMap = new HashMap<String, String>();
    }

    /**
     * Returns the live map, so changes made by the caller show up in later serialization.
     */
    public HashMap<String, String> getHashMap() {
        return mHashMap;
    }

    /**
     * A repeated key overwrites the earlier value; HashMap also takes a null key or value.
     */
    public void add(String key, String value) {
        mHashMap.put(key, value);
    }
}
