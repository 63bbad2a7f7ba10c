package com.sysabex.sdk.view.res.drawable;

/**
 * An RGB colour kept as three 0..255 channels.
 */
public class ColorData {

    private int _red;
    private int _green;
    private int _blue;

    /**
     * Values are stored as given; nothing here limits them to 0..255.
     */
    public ColorData(int red, int green, int blue) {
        _red = red;
        _green = green;
        _blue = blue;
    }

    public int getRed() {
        return _red;
    }

    public int getGreen() {
        return _green;
    }

    public int getBlue() {
        return _blue;
    }
}
