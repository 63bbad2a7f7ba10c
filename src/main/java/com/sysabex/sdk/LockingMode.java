package com.sysabex.sdk;

public enum LockingMode {
    /**
     * Keeps Sysabex off but leaves the app usable when the build is missing.
     */
    LockingModeDisableSysabexIfBuildNotExist,
    /**
     * Не включать Sysabex, а заблокировать приложение
     */
    LockingModeLockAppIfBuildNotExist;
}
