/*
 * Process-wide helper bound to one Context that the update code goes through for device and
 * settings queries. initialize must be called before getInstance, which returns null until then.
 * It installs an APK once it passes verification, reports connectivity, reads the Android ID,
 * builds a token query from the first account of a given type, and reads the server URL and APK
 * version from the default shared preferences.
 */
package com.nokia.libapkupdate.util;

import lib.apk.support.common.ApkVerifier;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.Settings;

import com.nokia.account.ZAccount;

import java.io.File;

public final class UpdateHelper {

	private final String tag = getClass().getName();
	private static UpdateHelper instance = null;
	private Context context;

	private UpdateHelper(Context context) {
		this.context = context;
	}

	public static UpdateHelper getInstance() {
		return instance;	
	}

	/**
	 * Only the first call creates the instance, so the Context passed then is kept for the rest of
	 * the process.
	 */
	public static void initialize(Context context) {
		if (instance == null)
			instance = new UpdateHelper(context);
	}
	
	public final boolean installApk(String iApkName, String iApkAbsPath) {
		// The installer activity starts only when ApkVerifier accepts the file; otherwise nothing
		// is launched and false comes back.
		if (ApkVerifier.verify(iApkName, new File(iApkAbsPath)))	{
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.setDataAndType(Uri.fromFile(new File(iApkAbsPath)),
				"application/vnd.android.package-archive");
		this.context.startActivity(i);
		return true;
		} else {
			return false;
		}
	}

	public final boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo gives null when no network is active, which counts as unavailable
		// here.
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.isConnectedOrConnecting())
			return true;
		return false;
	}

	public final String getAndroidId() {
		return Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
	}

	public final String getTokenQuery() {
		AccountManager am = AccountManager.get(context);
		Account[] account = am.getAccountsByType(ZAccount.getInstance().type);
		// With no account of that type, the query keeps its key and the token part is left empty.
		String token = "";
		if (account.length > 0) {
			token = am.getUserData(account[0], "apiToken");
		}
		return "?token=" + token;
	}

	/**
	 * Both preference reads fall back to an empty string when the key is unset.
	 */
	public final String getServerUrl() {
		return PreferenceManager.getDefaultSharedPreferences(context)
				.getString("AUTODUPDATE_SERVERURL", "");
	}

	public final String getApkVersion() {
		return PreferenceManager.getDefaultSharedPreferences(context)
				.getString("AUTODUPDATE_APKVERSION", "");
	}
}
