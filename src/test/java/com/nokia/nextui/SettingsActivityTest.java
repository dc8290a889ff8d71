/*
 * Checks the settings screen and how it reaches the home. The first test shows the ranker and
 * toolbar preferences and has "choose home" fire a home intent without changing `MockupLauncher`'s
 * enabled state. The second test opens settings from the home's button with the very intent sent.
 * There, unchecking the toolbar hides the running home's tab bar, while changing the ranker
 * restarts `NextUIMain` in a cleared task and kills the process.
 */
package com.nokia.nextui;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Process;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

  @Test
  public void chooseHomeFiresHomeAndLeavesTheMockupLauncherAsDeclared() {
    // A full setup attaches the preference fragment at `android.R.id.content`, where the lookup
    // below finds it.
    SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
    PreferenceFragment fragment =
        (PreferenceFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
    assertNotNull(fragment.findPreference("pref_ranker_type_name"));
    assertNotNull(fragment.findPreference("pref_show_toolbar"));

    Preference chooseHome = fragment.findPreference("pref_choose_home");
    // Calls the click listener directly and expects it to start an activity with `ACTION_MAIN` and
    // `CATEGORY_HOME`.
    chooseHome.getOnPreferenceClickListener().onPreferenceClick(chooseHome);

    Intent home = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_MAIN, home.getAction());
    assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
    Application app = RuntimeEnvironment.getApplication();
    // `COMPONENT_ENABLED_STATE_DEFAULT` means the click did not enable or disable the component,
    // so its manifest declaration still applies.
    assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, app.getPackageManager()
        .getComponentEnabledSetting(new ComponentName(app, MockupLauncher.class)));
  }

  @Test
  public void homeSettingsButtonOpensSettingsWhoseTogglesReachTheHome() {
    Host.startProcess();
    // Both tasks are marked completed before the home is built.
    TaskState.setTaskCompleted(Host.context(), TaskState.tosKey, true);
    TaskState.setTaskCompleted(Host.context(), TaskState.tutorialKey, true);
    NextUIMain main = Robolectric.buildActivity(NextUIMain.class).setup().get();
    Host.idle();
    main.findViewById(R.id.settingsButton).performClick();
    Intent opened = shadowOf(main).getNextStartedActivity();
    assertEquals(SettingsActivity.class.getName(), opened.getComponent().getClassName());
    // Building settings from the captured intent checks that the button's intent opens a working
    // settings screen.
    SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, opened).setup().get();
    PreferenceFragment fragment =
        (PreferenceFragment) settings.getFragmentManager().findFragmentById(android.R.id.content);

    assertEquals(View.VISIBLE, main.findViewById(R.id.tabBar).getVisibility());
    ((CheckBoxPreference) fragment.findPreference("pref_show_toolbar")).setChecked(false);
    Host.idle();
    assertEquals(View.GONE, main.findViewById(R.id.tabBar).getVisibility());

    ((ListPreference) fragment.findPreference("pref_ranker_type_name")).setValueIndex(0);
    Intent restart = shadowOf(main).getNextStartedActivity();
    assertEquals(NextUIMain.class.getName(), restart.getComponent().getClassName());
    assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    assertTrue(ShadowProcess.wasKilled(Process.myPid()));
  }
}
