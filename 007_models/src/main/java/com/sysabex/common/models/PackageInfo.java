/*
 * Holds per-package settings: an app directory, offline and ignore flags, app and library info,
 * activation and locking modes, the issue being composed and a list of attachment strings. Every
 * field starts with a default, so a fresh instance is usable before any setter runs; the AppInfo
 * and LibraryInfo defaults come from their getInstance() calls. isSamePackage compares two
 * instances only through their AppInfo.
 */
package com.sysabex.common.models;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PackageInfo implements Serializable {
    private String mAppDir = "";
    private boolean mOfflineModeEnabled = true;
    private boolean mIsIgnored = true;
    private AppInfo mAppInfo = AppInfo.getInstance();
    private LibraryInfo mLibInfo = LibraryInfo.getInstance();
    private ActivationMode mActivationMode = ActivationMode.Slider;
    private LockingMode mLockingMode = LockingMode.LockingModeDisableSysabexIfBuildNotExist;
    private Issue mCurrentIssue = new Issue();
    private ArrayList<String> mAttachments = new ArrayList<String>();

    public Issue getCurrentIssue() {
        return mCurrentIssue;
    }

    public void setCurrentIssue(Issue value) {
        mCurrentIssue = value;
    }

    public String getAppDir() {
        return mAppDir;
    }

    public void setAppDir(String value) {
        mAppDir = value;
    }

    public boolean getOfflineModeEnabled() {
        return mOfflineModeEnabled;
    }

    public void setOfflineModeEnabled(boolean value) {
        mOfflineModeEnabled = value;
    }

    /**
     * Copies into the existing list instead of replacing it, so a list returned earlier by
     * getAttachments shows the new contents. The null check rebuilds the list if the field is
     * null. Passing null for value throws NullPointerException from addAll.
     */
    public void setAttachments(List<String> value) {
        if (mAttachments == null) {
            mAttachments = new ArrayList<String>();
        }

        mAttachments.clear();
        mAttachments.addAll(value);
    }

    public ArrayList<String> getAttachments() {
        return mAttachments;
    }

    public boolean getIsIgnored() {
        return mIsIgnored;
    }

    public void setIsIgnored(boolean value) {
        mIsIgnored = value;
    }

    public AppInfo getAppInfo() {
        return mAppInfo;
    }

    public void setAppInfo(AppInfo value) {
        mAppInfo = value;
    }

    public LibraryInfo getLibraryInfo() {
        return mLibInfo;
    }

    public void setLibInfo(LibraryInfo value) {
        mLibInfo = value;
    }

    public ActivationMode getActivationMode() {
        return mActivationMode;
    }

    public void setActivationMode(ActivationMode value) {
        mActivationMode = value;
    }

    public LockingMode getLockingMode() {
        return mLockingMode;
    }

    public void setLockingMode(LockingMode value) {
        mLockingMode = value;
    }

    public boolean isSamePackage(PackageInfo info) {
        if (info == null) {
            return false;
        }

        // True only when both sides have an AppInfo with a non-empty version name and the two
        // package names are equal. The version names are checked for presence but not compared, so
        // "1.0" and "2.0" of one package count as the same.
        if (mAppInfo != null
                && info.mAppInfo != null
                && !TextUtils.isEmpty(mAppInfo.getVersionName())
                && !TextUtils.isEmpty(info.mAppInfo.getVersionName())
                && mAppInfo.getPackageName().equals(info.mAppInfo.getPackageName())) {
            return true;
        }

        return false;
    }
}
