/*
 * Robolectric tests that drive StatusService end to end against a local StatusCollector stub,
 * whose URL is written into default shared preferences under "STATUS_URL". Each test delivers a
 * broadcast to one of the service's receivers and then runs the IntentService that the receiver
 * queued. This lets assertions see the upload's effect on the test thread. The collector is
 * stopped in finally, so its port is freed even when an assertion fails.
 */
package com.nokia.z.services.status;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.List;

import statuscollector.StatusCollector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StatusServiceTest {

  /**
   * Takes the next service start recorded by the shadow application and runs that intent through a
   * built IntentService on the test thread. It must follow each receiver call, because nothing
   * else executes the queued start.
   */
  private static void runStartedService(Application app) {
    Intent started = shadowOf(app).getNextStartedService();
    Robolectric.buildIntentService(StatusService.class, started).create().handleIntent();
  }

  @Test
  public void afterBootTheTwelveHourAlarmUploadsASessionToTheCollector() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    // Port 0 lets the collector take any free port; url() then reports the one it got.
    StatusCollector collector = new StatusCollector(0);
    try {
      PreferenceManager.getDefaultSharedPreferences(app).edit()
          .putString("STATUS_URL", collector.url()).putString("apiToken", "token").commit();

      // The boot receiver only queues the service; the alarm exists only after runStartedService
      // has run it.
      new StatusService.BootReceiverForStatusService().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
      runStartedService(app);
      ShadowAlarmManager.ScheduledAlarm alarm =
          shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
      // 43200000 ms = 12 h × 3600 s × 1000 ms.
      assertEquals(43200000L, alarm.getIntervalMs());

      // The alarm's PendingIntent keeps the broadcast it would fire, so replaying that intent into
      // StatusUpdateReceiver stands for the alarm going off.
      Intent update = shadowOf(alarm.operation).getSavedIntent();
      new StatusService.StatusUpdateReceiver().onReceive(app, update);
      runStartedService(app);

      List<String> received = collector.received();
      assertEquals(1, received.size());
      assertTrue(received.get(0), received.get(0).contains("\"session\""));
      assertTrue(PreferenceManager.getDefaultSharedPreferences(app).contains("ZLAUNCHER_LUT"));
    } finally {
      collector.stop();
    }
  }

  @Test
  public void aRecordRefusedByTheCollectorIsKeptForTheNextUpload() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    StatusCollector collector = new StatusCollector(0);
    try {
      // No apiToken is stored yet, so this first attempt leaves the collector with nothing
      // received.
      PreferenceManager.getDefaultSharedPreferences(app).edit().putString("STATUS_URL", collector.url()).commit();
      new StatusService.StatusUpdateReceiver().onReceive(app, new Intent("STATUS_UPDATE_ACTION"));
      runStartedService(app);
      assertEquals(0, collector.received().size());

      // Once the token exists, triggerUpload queues the service again.
      PreferenceManager.getDefaultSharedPreferences(app).edit().putString("apiToken", "token").commit();
      StatusService.triggerUpload(app);
      runStartedService(app);
      assertEquals(1, collector.received().size());
      // The single upload is a JSON array of length 1, so the record from the earlier attempt was
      // kept and sent exactly once.
      assertEquals(1, new JSONArray(collector.received().get(0)).length());
    } finally {
      collector.stop();
    }
  }
}
