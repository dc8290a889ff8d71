package com.nokia.nextui;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;

/**
 * Preference screen that hosts SettingsFragment.
 */
public class SettingsActivity extends PreferenceActivity {
  static final String TAG = SettingsActivity.class.getName();

  /**
   * Briefly enables a second home activity and opens home, so that the system
   * shows the home app chooser again.
   */
  public static void showHomeChooser(android.app.Activity activity) {
    PackageManager packageManager = activity.getPackageManager();
    // ComponentName needs the application package. This uses the Java package of MockupLauncher,
    // so the two must match.
    ComponentName componentName = new ComponentName(MockupLauncher.class.getPackage().getName(),
        MockupLauncher.class.getName());
    // With a second home component enabled, starting home cannot go straight to the default, so
    // the system shows the chooser. DONT_KILL_APP keeps this process alive.
    packageManager.setComponentEnabledSetting(componentName,
        PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    Intent intent = new Intent(Intent.ACTION_MAIN);
    intent.addCategory(Intent.CATEGORY_HOME);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    activity.startActivity(intent);
    // This returns to the manifest state right after startActivity.
    packageManager.setComponentEnabledSetting(componentName,
        PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, PackageManager.DONT_KILL_APP);
  }

  /**
   * Adds a row that only shows a title and a summary.
   */
  static void addPreference(SettingsActivity activity, PreferenceScreen screen, String title,
      String summary) {
    Preference preference = new Preference(activity);
    preference.setTitle(title);
    preference.setSummary(summary);
    screen.addPreference(preference);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Passing null drops saved state, so an old fragment is not restored next to the new one added
    // below.
    super.onCreate(null);
    SettingsFragment fragment = new SettingsFragment();
    // The fragment gets its activity through this static setter, which is set before the commit.
    SettingsFragment.setActivity(this);
    getFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
  }
}
