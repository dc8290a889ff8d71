/* Stand-in for the sign-in service's client library, which can't be had: signs in with an account
 * that is on the device (see README, "Stand-ins"). */
package o;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

/**
 * Connects to the sign-in service: here, picks the device's first account of the given type.
 * Without one, the failure's resolution is the system's add-account screen.
 */
public class ApiClient {
    public interface ConnectionCallbacks {
        void onConnected(Bundle bundle);

        void onConnectionSuspended(int cause);
    }

    private final Context context;
    private final String accountType;
    private final ConnectionCallbacks callbacks;
    private final ConnectionFailedListener failedListener;
    private String accountName;
    private boolean connecting;

    public ApiClient(Context context, String accountType, ConnectionCallbacks callbacks,
            ConnectionFailedListener failedListener) {
        this.context = context.getApplicationContext();
        this.accountType = accountType;
        this.callbacks = callbacks;
        this.failedListener = failedListener;
    }

    public void connect() {
        connecting = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                connecting = false;
                Account[] accounts = AccountManager.get(context).getAccountsByType(accountType);
                if (accounts.length > 0) {
                    accountName = accounts[0].name;
                    callbacks.onConnected(null);
                } else {
                    Intent add = new Intent(Settings.ACTION_ADD_ACCOUNT)
                            .putExtra(Settings.EXTRA_ACCOUNT_TYPES, new String[] {accountType});
                    failedListener.onConnectionFailed(new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED,
                            PendingIntent.getActivity(context, 0, add, PendingIntent.FLAG_IMMUTABLE)));
                }
            }
        });
    }

    public void disconnect() {
        accountName = null;
    }

    public boolean isConnected() {
        return accountName != null;
    }

    public boolean isConnecting() {
        return connecting;
    }

    public Object getClient(ApiKeys.ClientKey key) {
        return key == PlusServices.clientKey && accountName != null ? new PlusClient(accountName) : null;
    }
}
