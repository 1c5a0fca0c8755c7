/*
 * Keeps one AccountManager for the process, created on the first getInstance call.
 */
package com.jalvidor.base.common.entity;

import android.content.Context;

/**
 * Stand-in for the app's sign-in, which is not rebuilt here: it only gives the app's one
 * account holder.
 */
public class AccountManager {

    private static AccountManager instance;

    private AccountManager() {
    }

    /**
     * Synchronized so concurrent first calls still share one instance.
     */
    public static synchronized AccountManager getInstance(Context context) {
        if (instance == null) {
            instance = new AccountManager();
        }
        return instance;
    }
}
