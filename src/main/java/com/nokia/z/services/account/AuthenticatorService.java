/*
 * Hands the account framework the binder of a LauncherAccountAuthenticator, but only for the
 * authenticator intent action; any other bind intent gets null.
 */
package com.nokia.z.services.account;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.nokia.account.LauncherAccountAuthenticator;

/**
 * A bound Service that instantiates the authenticator
 * when started.
 */
public class AuthenticatorService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        IBinder ret = null;
        if (android.accounts.AccountManager.ACTION_AUTHENTICATOR_INTENT.equals(intent.getAction())) {
            ret = new LauncherAccountAuthenticator(this).getIBinder();
        }
        return ret;
    }
}
