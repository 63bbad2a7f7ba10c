package com.sysabex.common.utils.api;

/**
 * Adds nothing of its own. It inherits the Jelly Bean behaviour through the chain.
 */
public class ApiHelperKitKat extends ApiHelperJellyBeanM2 {
}
