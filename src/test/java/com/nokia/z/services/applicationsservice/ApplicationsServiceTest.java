/*
 * Checks that the main app list of store 1 in AppDataManager, and the package uid cache, follow
 * package broadcasts handled by ApplicationsService. Each broadcast goes to the service's
 * receiver, which is expected to start the service. handleStarted then takes that started intent
 * and runs it through the intent service by hand. The removal case puts the intent on the pending
 * queue directly and expects CallbackRegistry.onInitialized to start the service for it.
 */
package com.nokia.z.services.applicationsservice;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.nokia.nextui.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import core.AppDataManager;
import core.AppInfo;
import core.CallbackRegistry;
import core.PackageUidCache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ApplicationsServiceTest {

  private static void handleStarted(Application app) {
    // Takes the oldest started-service intent, so each call runs the one started since the last
    // call.
    Intent started = shadowOf(app).getNextStartedService();
    Robolectric.buildIntentService(ApplicationsService.class, started).create().handleIntent();
  }

  private static AppInfo mainListApp(String label) {
    // Linear search by exact label; null means the label is not in the list.
    for (AppInfo app : AppDataManager.getInstance().getStore(1).appList) {
      if (app.label.equals(label)) {
        return app;
      }
    }
    return null;
  }

  @Test
  public void listFollowsAnInstallAndARemovalAndQueuedIntentsRunOnceInitialized() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    Host.installApp("Mail", "com.example.mail");
    new ApplicationsService.ApplicationsServiceBroadcastReceiver()
        .onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.mail")));
    handleStarted(app);
    AppInfo mail = mainListApp("Mail");
    assertNotNull(mail);
    // The entry's key is expected to equal the uid cached for its package.
    assertEquals(mail.key, PackageUidCache.getUid("com.example.mail"));

    // a removal that came before the launcher was ready waits in the queue
    ApplicationsService.getPendingIntents()
        .add(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.mail")));
    // Initialization is expected to start the service for the queued removal, which handleStarted
    // then runs.
    CallbackRegistry.onInitialized(app);
    handleStarted(app);
    assertNull(mainListApp("Mail"));
    // The removal clears the cached uid as well as the list entry.
    assertNull(PackageUidCache.getUid("com.example.mail"));
  }

  @Test
  public void aLocaleChangeReadsTheLabelsAgain() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    Host.installApp("Mail", "com.example.mail");
    // Reading store 1 here fills it with Mail before the label changes.
    AppDataManager.getInstance().getStore(1);
    // Installing again under the same package name gives it the label Courrier.
    Host.installApp("Courrier", "com.example.mail");
    new ApplicationsService.ApplicationsServiceBroadcastReceiver()
        .onReceive(app, new Intent(Intent.ACTION_LOCALE_CHANGED));
    handleStarted(app);
    assertNotNull(mainListApp("Courrier"));
    assertNull(mainListApp("Mail"));
  }
}
