package com.sysabex.common.utils.api;

/**
 * Adds nothing of its own. It inherits the Honeycomb behaviour unchanged.
 */
public class ApiHelperHoneycombM1 extends ApiHelperHoneycomb {
}
