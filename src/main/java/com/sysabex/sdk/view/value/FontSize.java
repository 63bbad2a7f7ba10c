/*
 * Holds named font size constants for views, from 14 up to 24.
 */
package com.sysabex.sdk.view.value;

public final class FontSize {
    /**
     * The private constructor keeps this constants holder from being instantiated.
     */
    private FontSize(){}
    public final static int smallest = 14;
    public final static int small = 16;
    public final static int normal = 18;
    public final static int medium = 20;
    public final static int extraLarge = 24;
}
