/*
 * Image attachment holding a path and an optional decoded bitmap; getType reports Image whether or
 * not a bitmap is set. The no-argument constructor leaves both fields null until setBitmap.
 */
package com.sysabex.sdk.view.adapters;

import android.graphics.Bitmap;

public class ImageAttachment implements IAttachment {

    public static final int PreviewHeight = 200;
    private Bitmap _bitmap;
    private String _path;

    public ImageAttachment() {

    }

    public ImageAttachment(Bitmap bitmap, String path) {
        _bitmap = bitmap;
        _path = path;
    }

    public ImageAttachment(String path) {
        _path = path;
    }

    public void setBitmap(Bitmap bitmap) {
        _bitmap = bitmap;
    }

    /**
     * True only after a bitmap has been supplied; it says nothing about the file's contents.
     */
    public boolean isImage() {
        return _bitmap != null ? true : false;
    }

    public Bitmap getBitmap() {
        return _bitmap;
    }

    @Override
    public String getPath() {
        return _path;
    }

    @Override
    public Type getType() {
        return Type.Image;
    }
}
