/*
 * Preference screen fragment that loads the widget preferences and attaches listeners to the
 * view-type and scrolling entries. Each listener gets the widget ids from the hosting activity's
 * intent, so a change rebroadcasts an update to those widgets.
 */
package com.nokia.widget;

import android.appwidget.AppWidgetManager;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;

@SuppressWarnings("deprecation")
public final class SettingsFragment extends PreferenceFragment {

	WidgetSettingsActivity activity;

	/** Public and without arguments, so the system can create it again for a recreated activity. */
	public SettingsFragment() {
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast throws unless the host is a WidgetSettingsActivity; the listeners read their
		// context through this field.
		activity = (WidgetSettingsActivity) getActivity();

		addPreferencesFromResource(R.xml.preferences);     
		final 
		Preference viewType = findPreference("pref_widget_view_type");
		if (viewType != null) {
			int[] appWidgetIds = this.activity.getIntent().getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS);
			viewType.setOnPreferenceChangeListener(new ViewTypeChangeListener(this,appWidgetIds));
		}

		// scrolling preference
		Preference scrolling = findPreference("pref_widget_scrolling");
		// The ids come from the extras set by launchPreferenceScreen and are null when missing.
		int[] appWidgetIds = this.activity.getIntent().getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS);
		scrolling.setOnPreferenceClickListener(new ScrollToggleListener(this, appWidgetIds));
	}		
}
