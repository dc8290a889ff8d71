/*
 * Checks that the application list held by the item store as source 1 follows package installs,
 * removals and locale changes. It also checks that the list survives a rebuilt store. broadcast
 * follows the system's path: the package observer receives the intent, and the refresh service it
 * starts is then run by hand on the intent it was given. restart nulls the store and the started
 * flag of HostContext and starts it again. Labels read after a restart therefore come from what
 * the new store loads, not from the old instance.
 */
package com.nokia.z.datasources;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.nokia.nextui.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import common.HostContext;
import o.Item;
import o.ItemStore;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ApplicationSourceTest {

  private static List<String> labels() {
    List<String> labels = new ArrayList<>();
    // getItems(1) reads the same source that the tests cast to ApplicationSource, so the labels
    // come back in the store's order.
    for (Item item : ItemStore.get().getItems(1)) {
      labels.add(item.getLabel());
    }
    return labels;
  }

  /** Sends the system's package broadcast and runs the refresh service that it starts. */
  private static void broadcast(Application app, String action, String pkg) {
    // A new observer per call, handed the intent directly; for "com.example.notes" the intent data
    // is package:com.example.notes.
    new ApplicationSource.ApplicationsInstalledRemovedObserver()
        .onReceive(app, new Intent(action, Uri.parse("package:" + pkg)));
    Intent refresh = shadowOf(app).getNextStartedService();
    Robolectric.buildIntentService(ApplicationSource.ApplicationRefreshService.class, refresh)
        .create().handleIntent();
  }

  /** A new process: the item store set up again as ZLauncherApp sets it up. */
  private static void restart(Application app) {
    // Both fields are nulled before start so the store is set up again instead of the earlier one
    // being kept.
    ReflectionHelpers.setStaticField(ItemStore.class, "instance", null);
    ReflectionHelpers.setStaticField(HostContext.class, "started", null);
    HostContext.start(app);
  }

  @Test
  public void appStoreFollowsAnInstallAndARemovalAlsoAfterARestart() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    // installApp registers the package with the shadow system, and refresh then reads it into the
    // store.
    Host.installApp("Mail", "com.example.mail");
    ((ApplicationSource) ItemStore.get().getSource(1)).refresh();
    assertTrue(labels().contains("Mail"));
    // the launcher leaves itself out
    assertFalse(labels().toString(), labels().contains(app.getString(com.nokia.nextui.R.string.app_name)));

    Host.installApp("Notes", "com.example.notes");
    broadcast(app, Intent.ACTION_PACKAGE_ADDED, "com.example.notes");
    assertTrue(labels().contains("Notes"));
    restart(app);
    // Notes must still be listed after the restart, so the install has to have been kept beyond
    // the old store instance.
    assertTrue(labels().contains("Notes"));

    // The package is deleted before the broadcast so the refresh finds it gone.
    shadowOf(app.getPackageManager()).deletePackage("com.example.mail");
    broadcast(app, Intent.ACTION_PACKAGE_REMOVED, "com.example.mail");
    assertFalse(labels().contains("Mail"));
    assertTrue(labels().contains("Notes"));
    restart(app);
    assertFalse(labels().contains("Mail"));
  }

  @Test
  public void aLocaleChangeTakesTheNewLabels() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    Host.installApp("Mail", "com.example.mail");
    ((ApplicationSource) ItemStore.get().getSource(1)).refresh();
    // Installing again under the same package name gives it the label Courrier, so the locale
    // broadcast has a new label to read.
    Host.installApp("Courrier", "com.example.mail");
    broadcast(app, Intent.ACTION_LOCALE_CHANGED, "");
    assertTrue(labels().toString(), labels().contains("Courrier"));
    // The old label must be replaced, not listed beside the new one.
    assertFalse(labels().contains("Mail"));
  }
}
