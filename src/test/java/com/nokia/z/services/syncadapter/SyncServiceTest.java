/*
 * Checks that SyncService's binder, called the way the platform's sync manager calls it, uploads
 * pending activity-log entries to a local ActivityLogServer. The test first seeds three things:
 * the server URL in preferences, an account with an apiToken in AccountManager, and one log row in
 * the LogProviderContract provider. It then binds the service, wraps the binder as ISyncAdapter
 * and calls startSync. Completion is signalled through the ISyncContext callback, so the test
 * waits on a latch before reading what the server received.
 */
package com.nokia.z.services.syncadapter;

import android.accounts.AccountManager;
import android.app.Application;
import android.content.ContentValues;
import android.content.ISyncAdapter;
import android.content.ISyncContext;
import android.content.Intent;
import android.content.SyncResult;
import android.os.Bundle;
import android.os.Process;
import android.preference.PreferenceManager;

import com.nokia.account.ZAccount;
import com.nokia.nextui.LogProviderContract;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBinder;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import logserver.ActivityLogServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SyncServiceTest {

  @Test
  public void aSyncThroughTheBoundAdapterUploadsTheActivityLog() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    ActivityLogServer server = new ActivityLogServer(0);
    try {
      PreferenceManager.getDefaultSharedPreferences(app).edit()
          .putString("ACTIVITY_LOG_SERVERURL", server.url()).commit();
      AccountManager accounts = AccountManager.get(app);
      // The account is added before setUserData so that the token is stored against the same
      // account the sync is started for.
      shadowOf(accounts).addAccount(ZAccount.getInstance());
      accounts.setUserData(ZAccount.getInstance(), "apiToken", "token");
      ContentValues entry = new ContentValues();
      entry.put(LogProviderContract.LOG_ENTRY, "{\"event\":\"sync-test\"}");
      app.getContentResolver().insert(LogProviderContract.CONTENT_URI, entry);

      SyncService service = Robolectric.setupService(SyncService.class);
      // onBind with the SyncAdapter action returns the adapter binder, and asInterface gives a
      // typed proxy, so the call goes through the ISyncAdapter interface rather than a direct
      // method.
      ISyncAdapter adapter = ISyncAdapter.Stub.asInterface(service.onBind(new Intent("android.content.SyncAdapter")));
      final CountDownLatch finished = new CountDownLatch(1);
      // the system's sync manager starts syncs
      ShadowBinder.setCallingUid(Process.SYSTEM_UID);
      // The sync may finish on another thread; onFinished releases the latch, and heartbeats are
      // ignored because the test has no use for them.
      adapter.startSync(new ISyncContext.Stub() {
        @Override
        public void sendHeartbeat() {
        }

        @Override
        public void onFinished(SyncResult result) {
          finished.countDown();
        }
      }, LogProviderContract.AUTHORITY, ZAccount.getInstance(), new Bundle());

      // Waits at most 10 seconds; a false result fails the test instead of hanging it.
      assertTrue(finished.await(10, TimeUnit.SECONDS));
      assertEquals(1, server.received().size());
      assertTrue(server.received().get(0).contains("sync-test"));
    } finally {
      // Resetting the calling uid stops the system uid from carrying over into later tests in the
      // same run.
      ShadowBinder.reset();
      server.stop();
    }
  }
}
