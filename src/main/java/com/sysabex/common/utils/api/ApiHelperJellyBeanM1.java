package com.sysabex.common.utils.api;

/**
 * Adds nothing of its own. It inherits the Jelly Bean behaviour unchanged.
 */
public class ApiHelperJellyBeanM1 extends ApiHelperJellyBean {
}
