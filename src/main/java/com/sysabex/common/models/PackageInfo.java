/*
 * Bundles the state kept for one application package: its directory, offline and ignored flags,
 * app and library info, activation and locking modes, the current issue and a list of attachment
 * strings. The constructor fills every field with a default, so a new instance needs no setup
 * before the getters are used. isSamePackage compares two instances by the app's package name.
 */
package com.sysabex.common.models;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PackageInfo implements Serializable {

	private String mAppDir;
	private boolean mOfflineModeEnabled;
	private boolean mIsIgnored;
	private AppInfo mAppInfo;
	private LibraryInfo mLibInfo;
	private ActivationMode mActivationMode;
	private LockingMode mLockingMode;
	private Issue mCurrentIssue;
	private ArrayList<String> mAttachments;

	public PackageInfo() {
		super();

		// Defaults: empty directory, offline mode on, package ignored, Widget activation and
		// DisableSysabex locking.
		mAppDir = "";
		mOfflineModeEnabled = true;
		mIsIgnored= true;

		// App and library info come from their classes' getInstance methods rather than being
		// built here.
		mAppInfo = AppInfo.getInstance();
		mLibInfo = LibraryInfo.getInstance();

		mActivationMode = ActivationMode.Widget;
		mLockingMode = LockingMode.DisableSysabex;
		mCurrentIssue = new Issue();
		mAttachments = new ArrayList<String>();
	}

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
	 * Copies the given items into the list it already holds, so earlier references from
	 * getAttachments see the new contents; value must not be null, since ArrayList.addAll rejects
	 * null.
	 */
	public void setAttachments(List<String> value) {
		// Rebuilds the list if it is null, for example after a deserialized instance.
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

	/**
	 * Returns false unless both sides have app info with a non-empty version name; versions are
	 * only checked for presence, not compared, so two different versions of one package count as
	 * the same.
	 */
	public boolean isSamePackage(PackageInfo packageInfo) {
		if(packageInfo == null) return false;

		if (this.mAppInfo == null
				|| packageInfo.mAppInfo == null
				|| TextUtils.isEmpty(this.mAppInfo.getVersionName())
				|| TextUtils.isEmpty(packageInfo.mAppInfo.getVersionName())) {
			return false;
		}

		// Package names are compared with equals, which is case-sensitive.
		return mAppInfo.getPackageName().equals(packageInfo.mAppInfo.getPackageName());
	}
}
