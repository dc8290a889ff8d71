package com.nokia.widget;

import android.app.Activity;
import android.os.Bundle;

/**
 * Opened by a widget's Settings button; hosts the widget preferences.
 */
public class WidgetSettingsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getFragmentManager().beginTransaction()
                .replace(android.R.id.content, new SettingsFragment())
                .commit();
    }
}
