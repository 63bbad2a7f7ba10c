package com.sysabex.common.models;

/**
 * Figure, shake or click
 */
public enum ActivationMode {
    /**
     * Deprecated values are kept, so new code should pick Widget, Shake or Manual.
     */
    @Deprecated
    Slider,
    Widget,
    Shake,
    @Deprecated
    Manually,
    Manual
}
