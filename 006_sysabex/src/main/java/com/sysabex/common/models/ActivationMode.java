/*
 * Enumerates three activation modes, Slider, Shake and Manually, with no extra data.
 */
package com.sysabex.common.models;

public enum ActivationMode {
    Slider, Shake, Manually
}
