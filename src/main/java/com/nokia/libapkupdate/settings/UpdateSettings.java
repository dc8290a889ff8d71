package com.nokia.libapkupdate.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The updater's settings: the default shared preferences, where UpdateHelper also reads the
 * server and version.
 */
public final class UpdateSettings {

	private static UpdateSettings instance = null;
	private final SharedPreferences preferences;

	private UpdateSettings(Context context) {
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
	}

	/**
	 * Only the first context is kept; later calls are ignored.
	 */
	public static void init(Context context) {
		if (instance == null)
			instance = new UpdateSettings(context.getApplicationContext());
	}

	/**
	 * Returns null until init has been called.
	 */
	public static UpdateSettings getInstance() {
		return instance;
	}

	public SharedPreferences getPreferences() {
		return preferences;
	}
}
