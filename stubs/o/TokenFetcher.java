/* Stand-in for the sign-in service's client library, which can't be had: signs in with an account
 * that is on the device (see README, "Stand-ins"). */
package o;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import java.io.IOException;
import java.util.UUID;

/**
 * Access tokens of a device account for a scope: the account's stored token, or a new one that
 * is stored for it. An account that is not on the device gets none.
 */
public final class TokenFetcher {
    private TokenFetcher() {
    }

    public static String getToken(Context context, String accountName, String scope)
            throws IOException, AuthException {
        AccountManager manager = AccountManager.get(context);
        for (Account account : manager.getAccounts()) {
            if (account.name.equals(accountName)) {
                String token = manager.peekAuthToken(account, scope);
                if (token == null) {
                    token = UUID.randomUUID().toString();
                    manager.setAuthToken(account, scope, token);
                }
                return token;
            }
        }
        throw new AuthException("no account " + accountName);
    }
}
