/*
 * A mutable holder for a library version string and the locking and activation modes, with every
 * field null until it is set. TransactionConverter writes and reads only the two modes, so the
 * version string never passes through its JSON.
 */
package com.sysabex.common.models;

public class InitData {
    private String mLibVersion;
    private LockingMode mLockingMode;
    private ActivationMode mActivationMode;

    public void setLibVersion(String libVersion) {
        mLibVersion = libVersion;
    }

    public String getLibVersion() {
        return mLibVersion;
    }

    public LockingMode getLockingMode() {
        return mLockingMode;
    }

    public void setLockingMode(LockingMode lockingMode) {
        mLockingMode = lockingMode;
    }

    public ActivationMode getActivationMode() {
        return mActivationMode;
    }

    public void setActivationMode(ActivationMode activationMode) {
        mActivationMode = activationMode;
    }
}
