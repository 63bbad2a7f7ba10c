/*
 * Severity levels for log entries, plus an ACTIVITY level.
 */
package com.sysabex.sdk.model;

public enum LogLevel {INFO, WARN, ERROR, ACTIVITY}
