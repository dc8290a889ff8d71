package com.nokia.z.services.account;

/**
 * The launcher's own account, created once and shared.
 */
public final class Account extends android.accounts.Account {

	private static Account instance;

	private Account() {
		super("Z Launcher", "com.nokia.z");
	}

	/**
	 * Lazily creates one shared instance; not synchronized, so concurrent first calls may build
	 * two.
	 */
	public static Account getInstance() {
		if (instance == null) {
			instance = new Account();
		}
		return instance;
	}
}
