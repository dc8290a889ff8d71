package com.nokia.nextui;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

  @Test
  public void chooseHomeFiresHomeAndLeavesTheMockupLauncherAsDeclared() {
    SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
    PreferenceFragment fragment =
        (PreferenceFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
    assertNotNull(fragment.findPreference("pref_ranker_type_name"));
    assertNotNull(fragment.findPreference("pref_show_toolbar"));

    Preference chooseHome = fragment.findPreference("pref_choose_home");
    chooseHome.getOnPreferenceClickListener().onPreferenceClick(chooseHome);

    Intent home = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_MAIN, home.getAction());
    assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
    Application app = RuntimeEnvironment.getApplication();
    assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, app.getPackageManager()
        .getComponentEnabledSetting(new ComponentName(app, MockupLauncher.class)));
  }
}
