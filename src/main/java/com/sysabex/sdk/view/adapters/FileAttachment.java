/*
 * Attachment for a non-image file; it holds the given path and reports type File.
 */
package com.sysabex.sdk.view.adapters;

public class FileAttachment implements IAttachment {
    private String _path;

    public FileAttachment(String path) {
        _path = path;
    }

    @Override
    public String getPath() {
        return _path;
    }

    @Override
    public Type getType() {
        return Type.File;
    }
}
