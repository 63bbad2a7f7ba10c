/*
 * Three log severities, whose ordinals rise in the order INFO, WARN, ERROR.
 */
package com.sysabex.sdk.model;

public enum LogLevel
{
	INFO, WARN, ERROR
}
