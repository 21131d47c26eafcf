package com.dorrivik.lekste.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import apputils.library.utility.Json;

import com.dorrivik.lekste.BuildConfig;
import com.dorrivik.lekste.domain.User;

/**
 * The signed-in user, kept as the app's single Android account: the account is named by the
 * user's email and holds the user as JSON. Signing out removes it.
 */
public class LocalAccountManager {

    /**
     * The account type; also the sync authority.
     */
    public static final String ACCOUNT_TYPE = BuildConfig.APPLICATION_ID;
    private static final String KEY_USER = "user";

    private final AccountManager accountManager;

    public LocalAccountManager(Context context) {
        accountManager = AccountManager.get(context);
    }

    /**
     * Null when nobody is signed in.
     */
    public Account getAccount() {
        Account[] accounts = accountManager.getAccountsByType(ACCOUNT_TYPE);
        return accounts.length > 0 ? accounts[0] : null;
    }

    /**
     * Replaces any signed-in account with the user's.
     */
    public void login(String email, User user) {
        logout();
        Account account = new Account(email, ACCOUNT_TYPE);
        accountManager.addAccountExplicitly(account, null, null);
        accountManager.setUserData(account, KEY_USER, Json.fromObject(user));
    }

    public void logout() {
        Account account = getAccount();
        if (account != null) {
            accountManager.removeAccountExplicitly(account);
        }
    }

    /**
     * Null when nobody is signed in.
     */
    public User getUserData() {
        Account account = getAccount();
        return account == null ? null : Json.toObject(accountManager.getUserData(account, KEY_USER), User.class);
    }

    /**
     * Stores a newer copy of the signed-in user; does nothing when nobody is signed in.
     */
    public void saveUserData(User user) {
        Account account = getAccount();
        if (account != null) {
            accountManager.setUserData(account, KEY_USER, Json.fromObject(user));
        }
    }

    public boolean isUserLoggedIn() {
        return getAccount() != null;
    }
}
