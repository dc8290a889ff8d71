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

import java.util.ArrayList;
import java.util.List;

import o.Item;
import o.ItemStore;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ApplicationSourceTest {

  private static List<String> labels() {
    List<String> labels = new ArrayList<>();
    for (Item item : ItemStore.get().getItems(1)) {
      labels.add(item.getLabel());
    }
    return labels;
  }

  /** Sends the system's package broadcast and runs the refresh service that it starts. */
  private static void broadcast(Application app, String action, String pkg) {
    new ApplicationSource.ApplicationsInstalledRemovedObserver()
        .onReceive(app, new Intent(action, Uri.parse("package:" + pkg)));
    Intent refresh = shadowOf(app).getNextStartedService();
    Robolectric.buildIntentService(ApplicationSource.ApplicationRefreshService.class, refresh)
        .create().handleIntent();
  }

  @Test
  public void appStoreFollowsAnInstallAndARemoval() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    Host.installApp("Mail", "com.example.mail");
    ((ApplicationSource) ItemStore.get().getSource(1)).refresh();
    assertTrue(labels().contains("Mail"));

    Host.installApp("Notes", "com.example.notes");
    broadcast(app, Intent.ACTION_PACKAGE_ADDED, "com.example.notes");
    assertTrue(labels().contains("Notes"));

    shadowOf(app.getPackageManager()).deletePackage("com.example.mail");
    broadcast(app, Intent.ACTION_PACKAGE_REMOVED, "com.example.mail");
    assertFalse(labels().contains("Mail"));
    assertTrue(labels().contains("Notes"));
  }
}
