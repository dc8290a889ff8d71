/*
 * Answers AccountManager requests for this account type. Adding an account always returns a Bundle
 * holding an Intent for the "SETUP_ION_ACCOUNT" action that carries the caller's response.
 * getAuthToken returns a stored token directly when one exists, and otherwise returns the same
 * kind of Intent so the user can log in again.
 */
package com.nokia.account;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * This class implements AccountAuthenticator interface to be used along with
 * {@link AccountManager} in launcher.
 */
public final class LauncherAccountAuthenticator extends
        AbstractAccountAuthenticator {

    /**
     * Kept only so getAuthToken can obtain the AccountManager; the same Context is also handed to
     * the superclass.
     */
    private final Context context;

    public LauncherAccountAuthenticator(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public Bundle addAccount(AccountAuthenticatorResponse response,
            String accountType, String authTokenType,
            String[] requiredFeatures, Bundle options) {
        Bundle result = new Bundle();

        // Returning KEY_INTENT rather than account keys makes AccountManager start that activity,
        // which then reports back through the response it carries.
        Intent intent = new Intent("com.nokia.intent.action.SETUP_ION_ACCOUNT");
        intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE,
                response);
        // This flag is the only difference from the re-login Intent built in getAuthToken, letting
        // the setup screen tell a new account from a repeat login.
        intent.putExtra("new_account", true);
        result.putParcelable(AccountManager.KEY_INTENT, intent);

        return result;
    }

    @Override
    public Bundle confirmCredentials(AccountAuthenticatorResponse response,
            Account account, Bundle options) {
        return null;
    }

    @Override
    public Bundle editProperties(AccountAuthenticatorResponse response,
            String accountType) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Bundle getAuthToken(AccountAuthenticatorResponse response,
            Account account, String authTokenType, Bundle options) {
        // peekAuthToken only reads the token already stored for this account and type, and
        // TextUtils.isEmpty treats both null and "" as missing.
        String authToken = AccountManager.get(context).peekAuthToken(account,
                authTokenType);

        Bundle result;
        if (!TextUtils.isEmpty(authToken)) {
            // success
            result = new Bundle();
            // Name, type and token together are the keys AccountManager expects for a completed
            // token request.
            result.putString(AccountManager.KEY_ACCOUNT_NAME, account.name);
            result.putString(AccountManager.KEY_ACCOUNT_TYPE, account.type);
            result.putString(AccountManager.KEY_AUTHTOKEN, authToken);
        } else {
            // need to do a new login
            result = new Bundle();
            // Built like the one in addAccount but without the "new_account" extra.
            Intent intent = new Intent(
                    "com.nokia.intent.action.SETUP_ION_ACCOUNT");
            intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE,
                    response);
            result.putParcelable(AccountManager.KEY_INTENT, intent);
        }

        return result;
    }

    @Override
    public String getAuthTokenLabel(String authTokenType) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Bundle hasFeatures(AccountAuthenticatorResponse response,
            Account account, String[] features) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Bundle updateCredentials(AccountAuthenticatorResponse response,
            Account account, String authTokenType, Bundle options) {
        throw new UnsupportedOperationException();
    }
}
