package com.sysabex.common.utils.api;

/**
 * Adds nothing of its own. It exists so this API level maps to a class and inherits Froyo
 * behaviour.
 */
public class ApiHelperGingerbread extends ApiHelperFroyo {
}
