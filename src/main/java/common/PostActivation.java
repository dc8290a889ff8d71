package common;

import android.accounts.AccountManager;
import android.content.Context;

/** After the terms are accepted: the launcher account, holding the API token, and log sync. */
public final class PostActivation {
    private PostActivation() {
    }

    public static void start(Context context) {
        AccountSyncSettings.Initializer.run(context);
        Session.State.account = AccountSyncSettings.INSTANCE.getSyncAccount(context);
        if (Session.State.account == null) {
            Session.State.account = com.nokia.account.ZAccount.getInstance();
            AccountManager.get(context).addAccountExplicitly(Session.State.account, null, null);
        }
        Utils.updateAccount(context);
    }
}
