package com.nokia.z.utils;

import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import common.FragmentManagerCompat;

/**
 * Android's AccountAuthenticatorActivity on a support FragmentActivity: tells the authenticator's
 * response that the request goes on, and answers it as cancelled when the screen finishes.
 */
public class AccountAuthenticatorFragmentActivity extends FragmentActivity {
    private AccountAuthenticatorResponse response;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        response = getIntent().getParcelableExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE);
        if (response != null) {
            response.onRequestContinued();
        }
    }

    @Override
    public void finish() {
        if (response != null) {
            response.onError(AccountManager.ERROR_CODE_CANCELED, "canceled");
            response = null;
        }
        super.finish();
    }

    @Override
    public FragmentManagerCompat getSupportFragmentManager() {
        return new FragmentManagerCompat(super.getSupportFragmentManager());
    }
}
