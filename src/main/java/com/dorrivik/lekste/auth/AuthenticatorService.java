/*
 * Creates one AccountAuthenticator in onCreate and gives its binder to every client that binds.
 */
package com.dorrivik.lekste.auth;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Binds the system to the app's account authenticator.
 */
public class AuthenticatorService extends Service {

    private AccountAuthenticator authenticator;

    @Override
    public void onCreate() {
        authenticator = new AccountAuthenticator(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // onCreate has run before onBind, so authenticator is already set here.
        return authenticator.getIBinder();
    }
}
