/*
 * Three constants with no fields or methods; callers choose one by name.
 */
package com.sysabex.sdk;

public enum ActivationMode
{
    Slider,
    Shake,
    Manually
}
