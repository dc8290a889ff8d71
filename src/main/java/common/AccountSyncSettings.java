/*
 * Keeps the activity log provider's sync tied to the launcher account. getSyncAccount finds that
 * account among the device's accounts of the same type, and enableSync adds the account when it is
 * absent, then turns on automatic sync for AUTHORITY. disableSync only switches automatic sync
 * off. Initializer.run reads the shared INSTANCE's syncEnabled flag at start and enables sync when
 * the flag is set.
 */
package common;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.Context;

/** Sync of the activity log through the launcher's own account. */
public final class AccountSyncSettings {
    public static final AccountSyncSettings INSTANCE = new AccountSyncSettings();
    public static final String AUTHORITY = "com.nokia.z.logger.ActivityLogProvider";
    public boolean syncEnabled = true;

    /** The launcher account, or null when it has not been added. */
    public Account getSyncAccount(Context context) {
        Account account = com.nokia.account.ZAccount.getInstance();
        // Only accounts of the launcher account's type are listed, and a match needs the same name
        // within that type.
        for (Account known : AccountManager.get(context).getAccountsByType(account.type)) {
            if (known.name.equals(account.name)) {
                return known;
            }
        }
        return null;
    }

    public void enableSync(Context context) {
        Account account = getSyncAccount(context);
        if (account == null) {
            account = com.nokia.account.ZAccount.getInstance();
            // When no such account exists, a fresh one is added with no password and no extras, so
            // the sync flags below have an account to apply to.
            AccountManager.get(context).addAccountExplicitly(account, null, null);
        }
        // The account is marked syncable for the provider before automatic sync is requested, and
        // both calls use the same AUTHORITY.
        ContentResolver.setIsSyncable(account, AUTHORITY, 1);
        ContentResolver.setSyncAutomatically(account, AUTHORITY, true);
    }

    public void disableSync(Context context) {
        Account account = getSyncAccount(context);
        // With no account there is nothing to switch off, so the call does nothing.
        if (account != null) {
            ContentResolver.setSyncAutomatically(account, AUTHORITY, false);
        }
    }

    /** Applies the sync setting at start. */
    public static final class Initializer {
        public static void run(Context context) {
            if (INSTANCE.syncEnabled) {
                INSTANCE.enableSync(context);
            }
        }
    }
}
