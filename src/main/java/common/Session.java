package common;

import android.accounts.Account;

/** The signed-in state. */
public final class Session {
    private Session() {
    }

    public static final class State {
        /** The launcher account once activation made it. */
        public static Account account;
    }
}
