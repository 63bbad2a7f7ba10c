package com.sysabex.common.utils.api;

/**
 * Adds nothing of its own. It inherits everything from the helper it extends.
 */
public class ApiHelperIceCreamSandwich extends ApiHelperHoneycombM2 {
}
