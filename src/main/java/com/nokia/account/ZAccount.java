package com.nokia.account;

import android.accounts.Account;

/**
 * This class represents the single {@link Account} of the launcher.
 */
public final class ZAccount extends Account {
	private final static String TAG = ZAccount.class.getName();

	/**
	 * Launcher stores instance of single account.
	 */
	private static ZAccount instance = null;
	
	/**
	 * The name and type are fixed, so each instance equals every other one under Account equality.
	 */
	private ZAccount() {
		super("Z Launcher", "com.nokia.z");
	}
	
    /**
     * Gets a unique ZAccount Account instance.
     * 
     * @return Account instance.
     */
    public static ZAccount getInstance() {
        // This is lazy creation without synchronization, so concurrent first calls can create two
        // equal instances.
        if (instance == null) {
        	instance = new ZAccount();
        }
        return instance;
    }

}
