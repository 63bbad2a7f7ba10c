/*
 * Holds two string constants: a service action name and a screenshot tag.
 */
package com.sysabex.common.utils;

public class UtServiceFilters {

    public final static String UT_SERVICE_ACTION = "com.sysabex.identity";
    public final static String SCREENSHOT = "screen";
}
