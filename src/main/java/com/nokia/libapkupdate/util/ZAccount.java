/*
 * Lazily created singleton Account with a fixed name and type; getInstance builds it on the first
 * call and returns that same object afterwards.
 */
package com.nokia.libapkupdate.util;

import android.accounts.Account;

public final class ZAccount extends Account {
	private static ZAccount instance = null;

	private ZAccount() {
		super("Z Launcher", "com.nokia.z");
	}

	public static ZAccount getInstance() {
		if(instance == null)
			instance = new ZAccount();
		return instance;
	}

}
