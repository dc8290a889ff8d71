package com.nokia.account;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * This class is used to expose Launcher's Authenticator class to other applications.
 */
public class AuthenticatorService extends Service {
	
	@Override
	public IBinder onBind(Intent intent) {
		IBinder ret = null;
		// Only the authenticator action gets a binder. Any other action gets null, which refuses
		// the bind.
		if (android.accounts.AccountManager.ACTION_AUTHENTICATOR_INTENT.equals(intent.getAction()))
			ret = (new LauncherAccountAuthenticator(this)).getIBinder();
		return ret;
	}
}
