/*
 * Robolectric tests of the activity log upload against a local ActivityLogServer. When the
 * launcher is hidden, the queued activities go out in one post and the queue is emptied. An upload
 * without a token, or against a refused path, leaves the queue as it was.
 */
package com.nokia.nextui;

import android.accounts.AccountManager;
import android.content.ContentValues;
import android.content.Context;
import android.preference.PreferenceManager;

import com.nokia.account.ZAccount;

import logserver.ActivityLogServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ActivityLogUploadTest {
  private final Context context = RuntimeEnvironment.getApplication();
  private ActivityLogServer server;

  @Before
  public void startServer() throws Exception {
    server = new ActivityLogServer(0);
    // The server's url goes into the default preferences under SERVER_URL_KEY; the second test
    // shows that changing this value changes where ActivityLogCloud posts.
    PreferenceManager.getDefaultSharedPreferences(context).edit()
        .putString(ActivityLogCloud.SERVER_URL_KEY, server.url()).commit();
  }

  @After
  public void stopServer() {
    server.stop();
  }

  private void queue(String entry) {
    ContentValues values = new ContentValues();
    values.put(LogProviderContract.LOG_ENTRY, entry);
    context.getContentResolver().insert(LogProviderContract.CONTENT_URI, values);
  }

  private void signIn(String token) {
    AccountManager am = AccountManager.get(context);
    am.addAccountExplicitly(ZAccount.getInstance(), null, null);
    // The token is stored as the account's user data under apiToken, not as an auth token.
    am.setUserData(ZAccount.getInstance(), "apiToken", token);
  }

  /** Runs one upload and waits for it to end. */
  private static void upload(ActivityLogCloud cloud) throws Exception {
    Thread thread = new Thread(new ActivityLogUploader(cloud, System.currentTimeMillis()));
    thread.start();
    // join waits at most ten seconds, so a stuck upload fails the assertions instead of hanging
    // the test.
    thread.join(10000);
  }

  @Test
  public void postedActivitiesReachTheServerWhenTheLauncherHidesAndLeaveTheQueue() throws Exception {
    signIn("t1");
    // Clearing the singleton lets init build an EventBus for this test rather than reuse one left
    // by an earlier test.
    ReflectionHelpers.setStaticField(EventBus.class, "instance", null);
    EventBus.init(context);
    EventBus.post(new SimpleActivity("Anna"));
    EventBus.post(new SimpleActivity("Bob"));
    EventBus.getInstance().uiHidden();
    ActivityLogCloud cloud = new ActivityLogCloud(context);
    // Polls up to 100 times at 100 ms, about ten seconds, until exactly one post has arrived and
    // the queue is empty.
    for (int i = 0; i < 100 && !(server.received().size() == 1 && cloud.isQueueEmpty()); i++) {
      Thread.sleep(100);
    }
    assertEquals(1, server.received().size());
    String posted = server.received().get(0);
    assertTrue(posted, posted.startsWith("[{") && posted.contains("Anna") && posted.contains("Bob"));
    assertTrue(cloud.isQueueEmpty());
  }

  @Test
  public void entriesStayWithoutTokenOrWhenTheServerRefuses() throws Exception {
    // Nothing is signed in yet, so this upload posts nothing and the entry stays queued.
    queue("{\"a\":1}");
    ActivityLogCloud cloud = new ActivityLogCloud(context);
    upload(cloud);
    assertTrue(server.received().isEmpty());
    assertFalse(cloud.isQueueEmpty());

    signIn("t1");
    PreferenceManager.getDefaultSharedPreferences(context).edit()
        .putString(ActivityLogCloud.SERVER_URL_KEY, server.url() + "/missing").commit();
    upload(cloud);
    assertFalse(cloud.isQueueEmpty());
  }
}
