/*
 * Holds shared padding sizes and a medium button height as integer constants.
 */
package com.sysabex.sdk.view.value;

public class Value {
    public final static int PaddingSmallest = 5;
    public final static int PaddingSmall = 10;
    public final static int PaddingNormal = 20;
    public final static int MediumButtonHeight = 63;
}
