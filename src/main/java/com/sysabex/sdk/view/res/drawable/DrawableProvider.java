/*
 * Static factory that returns a new instance on every call for three fixed backgrounds.
 */
package com.sysabex.sdk.view.res.drawable;

import android.graphics.drawable.Drawable;

public class DrawableProvider {


    public static Drawable getPostIssueBtn() {
        return new PostIssueButton();
    }

    public static Drawable getUserItemBackground() {
        return new UserItemBackground();
    }

    public static Drawable getIssueTab() {
        return new IssueTab();
    }
}
