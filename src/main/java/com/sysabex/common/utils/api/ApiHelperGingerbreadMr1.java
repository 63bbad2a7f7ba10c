package com.sysabex.common.utils.api;

/**
 * Adds nothing of its own. It inherits everything through the Gingerbread helper.
 */
public class ApiHelperGingerbreadMr1 extends ApiHelperGingerbread {
}
