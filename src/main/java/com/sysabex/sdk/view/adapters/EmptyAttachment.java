/*
 * Placeholder attachment with type Empty and a null path.
 */
package com.sysabex.sdk.view.adapters;

public class EmptyAttachment implements IAttachment {
    @Override
    public Type getType() {
        return Type.Empty;
    }

    @Override
    public String getPath() {
        return null;
    }
}
