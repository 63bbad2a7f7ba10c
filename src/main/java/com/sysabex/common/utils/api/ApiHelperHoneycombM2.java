/*
 * Adds nothing to ApiHelperHoneycombM1; ApiHelper picks it for SDK level 13.
 */
package com.sysabex.common.utils.api;

public class ApiHelperHoneycombM2 extends ApiHelperHoneycombM1 {
}
