/*
 * Change listener for the view-type preference that stores the chosen type in the shared
 * configuration, looks up its container layout, and rebroadcasts an update to the given widgets
 * through the intent registered for that layout.
 */
package com.nokia.widget;

import android.preference.Preference;

final class ViewTypeChangeListener implements Preference.OnPreferenceChangeListener {
	private int[] appWidgetIds;
	private SettingsFragment fragment;
	ViewTypeChangeListener(SettingsFragment fragment, int[] appWidgetIds) {
		this.fragment = fragment;
		this.appWidgetIds = appWidgetIds;
	}
	@Override
	public final boolean onPreferenceChange(Preference preference, Object newValue) {

		if (this.appWidgetIds != null) {
			try {
				// get selected layout id
				WidgetConfig widgetConfig = WidgetConfig.getInstance(this.fragment.activity.getApplicationContext());
				// Throws for a type not among the configured entries, and the catch then drops the
				// update.
				widgetConfig.setViewType(newValue.toString());
				int layoutId = widgetConfig.getSelectedLayoutId();// selected layout id
				LauncherWidgetProvider.sendUpdate(this.fragment.activity.getApplicationContext(), this.appWidgetIds, layoutId);
			} catch (Exception e) {
				// the update is skipped on failure
			} 
		}
		// Returning true lets the preference save the new value.
		return true;

	}
}
