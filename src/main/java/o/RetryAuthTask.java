package o;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import com.nokia.account.ZAccount;

import common.HostContext;

/**
 * Takes the launcher account's API token again into the setting "apiToken" that the services
 * send, after an earlier sign-in left it unset.
 */
public final class RetryAuthTask extends AsyncTask<String, Void, String> {

    @Override
    protected String doInBackground(String... unused) {
        HostContext context = HostContext.instance();
        AccountManager accounts = AccountManager.get(context);
        Account[] found = accounts.getAccountsByType(ZAccount.getInstance().type);
        String token = found.length > 0 ? accounts.getUserData(found[0], "apiToken") : null;
        if (token != null) {
            PreferenceManager.getDefaultSharedPreferences(context).edit()
                    .putString("apiToken", token).apply();
        }
        return token;
    }
}
