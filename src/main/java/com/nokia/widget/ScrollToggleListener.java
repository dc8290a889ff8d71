/*
 * Click listener for the scrolling preference that rebroadcasts a widget update to the given
 * widget ids, using the layout of the selected view type, so providers read the scrolling setting
 * again.
 */
package com.nokia.widget;

import android.preference.Preference;

final class ScrollToggleListener implements Preference.OnPreferenceClickListener {
	private int[] appWidgetIds;
	private SettingsFragment fragment;

	ScrollToggleListener(SettingsFragment fragment, int[] appWidgetIds) {
		this.fragment = fragment;
		this.appWidgetIds = appWidgetIds;
	}

	@Override
	public final boolean onPreferenceClick(Preference preference) {
		// The ids are null when the settings screen was opened without them, and then nothing is
		// sent.
		if (this.appWidgetIds != null) {
			try {
				// reselect layout id
				int layoutId = WidgetConfig.getInstance(this.fragment.activity.getApplicationContext()).getSelectedLayoutId();// selected layout id
				LauncherWidgetProvider.sendUpdate(this.fragment.activity.getApplicationContext(), this.appWidgetIds, layoutId);
			} catch (Exception e) {
				// the update is skipped on failure
			}			
		}
		return true;
	}
}
