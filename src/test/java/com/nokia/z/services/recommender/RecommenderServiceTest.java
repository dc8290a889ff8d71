/*
 * Drives one recommendation end to end. Two apps are installed, and launches of Maps and of the
 * launcher itself are posted to the event bus. A local HTTPS recommender server is set up, with
 * its URL and a token in default preferences. The started RecommenderService is run by hand, and
 * its notification is expected to name Mail with Yes and No actions. answer replays each action
 * through the feedback receiver and FeedbackLogService, and the last activity log entry is checked
 * for the package and the positive flag. tearDown restores the process-wide default SSL socket
 * factory and stops the server.
 */
package com.nokia.z.services.recommender;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.database.Cursor;
import android.preference.PreferenceManager;

import com.nokia.nextui.ApplicationItem;
import com.nokia.nextui.EventBus;
import com.nokia.nextui.Host;
import com.nokia.nextui.ItemActivity;
import com.nokia.nextui.LogProviderContract;
import com.nokia.z.datasources.ApplicationSource;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import o.ItemStore;
import recommender.RecommenderServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RecommenderServiceTest {

  /**
   * Read when the test instance is created, before the test swaps in the server's factory, so
   * tearDown can restore it.
   */
  private final SSLSocketFactory defaultFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
  private RecommenderServer server;

  @After
  public void tearDown() {
    // The default factory is static for the whole JVM, so leaving the server's factory would reach
    // HTTPS connections in later tests.
    HttpsURLConnection.setDefaultSSLSocketFactory(defaultFactory);
    // Null when the test failed before creating the server.
    if (server != null) {
      server.stop();
    }
  }

  @Test
  public void recommendationOfTheServerIsNotifiedAndYesIsLogged() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    Host.installApp("Mail", "com.example.mail");
    Host.installApp("Maps", "com.example.maps");
    ((ApplicationSource) ItemStore.get().getSource(1)).refresh();
    // the launcher starts Maps and itself, so Mail is the one not launched lately
    EventBus.post(new ItemActivity("", new ApplicationItem("Maps")));
    EventBus.post(new ItemActivity("", new ApplicationItem(app.getString(com.nokia.nextui.R.string.app_name))));
    server = new RecommenderServer(0);
    // HTTPS connections opened after this use a factory from the server's own SSL context.
    HttpsURLConnection.setDefaultSSLSocketFactory(server.sslContext().getSocketFactory());
    PreferenceManager.getDefaultSharedPreferences(app).edit()
        .putString("RECOMMENDER_URL", server.url()).putString("apiToken", "token").commit();

    RecommenderService.requestRecommendation(app);
    // requestRecommendation is expected to start the service; its intent is taken from the queue
    // and run directly.
    Intent request = shadowOf(app).getNextStartedService();
    Robolectric.buildIntentService(RecommenderService.class, request).create().handleIntent();

    NotificationManager notifications = app.getSystemService(NotificationManager.class);
    Notification shown = shadowOf(notifications).getNotification(1339);
    assertEquals("Mail", shown.extras.getString(Notification.EXTRA_TITLE));
    assertEquals("Yes", shown.actions[0].title.toString());

    assertEquals("No", shown.actions[1].title.toString());

    String yes = answer(app, shadowOf(shown.actions[0].actionIntent).getSavedIntent());
    // Answering is expected to cancel the notification, leaving none.
    assertEquals(0, shadowOf(notifications).size());
    // The logged entry is the failure message; the checks look for its package and positive JSON
    // fields in the text.
    assertTrue(yes, yes.contains("\"package\":\"com.example.mail\"") && yes.contains("\"positive\":true"));
    // "No" shares its feedback type with a dismissal and is logged as negative
    String no = answer(app, shadowOf(shown.actions[1].actionIntent).getSavedIntent());
    assertTrue(no, no.contains("\"positive\":false"));
  }

  /** Taps a Yes/No action as the notification would, and gives the activity log's last entry. */
  private static String answer(Application app, Intent action) {
    // The receiver is handed the action's saved intent directly, as a tap would deliver it.
    new RecommenderService.RecommendationFeedbackReceiver().onReceive(app, action);
    Intent feedback = shadowOf(app).getNextStartedService();
    Robolectric.buildIntentService(RecommenderService.FeedbackLogService.class, feedback).create().handleIntent();
    // try-with-resources closes the cursor; moveToLast returns false on an empty log, which fails
    // the test.
    try (Cursor log = app.getContentResolver().query(LogProviderContract.CONTENT_URI, null, null, null, null)) {
      assertTrue(log.moveToLast());
      return log.getString(log.getColumnIndexOrThrow(LogProviderContract.LOG_ENTRY));
    }
  }
}
