/*
 * Runs one log entry from LogManager to a local log server. The entry is logged, and the test
 * waits until the log content provider holds it. It then runs UploadLogService and waits until the
 * server has received a request containing the entry's message. Before the upload, the server URL
 * goes into default preferences and an account with an API token into AccountManager. EventBus and
 * LogManager are reset by reflection first.
 */
package com.nokia.z.services;

import android.accounts.AccountManager;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.preference.PreferenceManager;

import com.nokia.account.ZAccount;
import com.nokia.nextui.ActivityLogCloud;
import com.nokia.nextui.EventBus;
import com.nokia.nextui.LogProviderContract;
import com.nokia.z.LogManager;
import com.nokia.z.WifiLogEntry;

import logserver.ActivityLogServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UploadLogServiceTest {
    private final Application context = RuntimeEnvironment.getApplication();

    @Test
    public void uploadDeliversTheLoggedEntriesToTheLogServer() throws Exception {
        ReflectionHelpers.setStaticField(EventBus.class, "instance", null);
        EventBus.init(context);
        ReflectionHelpers.setStaticField(LogManager.class, "context", null);
        LogManager.init(context);
        // Port 0 lets the system pick a free port; url() gives the address to store.
        ActivityLogServer server = new ActivityLogServer(0);
        try {
            // commit writes synchronously, so the URL is in place when the service reads it.
            PreferenceManager.getDefaultSharedPreferences(context).edit()
                    .putString(ActivityLogCloud.SERVER_URL_KEY, server.url()).commit();
            AccountManager am = AccountManager.get(context);
            am.addAccountExplicitly(ZAccount.getInstance(), null, null);
            // The token is stored as user data under apiToken on the account added just before.
            am.setUserData(ZAccount.getInstance(), "apiToken", "t1");
            WifiLogEntry entry = new WifiLogEntry(null);
            entry.setMessage("Wi-Fi disconnected");
            LogManager.log(entry);
            // the entry is queued on the log's own thread; the upload comes later
            for (int i = 0; i < 100 && queued() == 0; i++) {
                // Polls at most 100 times at 100 ms, about 10 s, because the insert happens on
                // another thread.
                Thread.sleep(100);
            }

            Robolectric.buildService(UploadLogService.class).get()
                    .onHandleIntent(new Intent("com.nokia.z.services.UPLOAD.LOG"));
            // The delivery may also finish on another thread, so the server is polled the same
            // way.
            for (int i = 0; i < 100 && server.received().isEmpty(); i++) {
                Thread.sleep(100);
            }
            assertEquals(1, server.received().size());
            // The received body is the assertion message, so a failure shows what arrived.
            assertTrue(server.received().get(0), server.received().get(0).contains("Wi-Fi disconnected"));
        } finally {
            // Stopped in finally so the server shuts down even when an assertion fails.
            server.stop();
        }
    }

    private int queued() {
        // Counts every row in the log provider; a row count of 0 keeps the caller polling.
        Cursor cursor = context.getContentResolver().query(LogProviderContract.CONTENT_URI, null, null, null, null);
        try {
            return cursor.getCount();
        } finally {
            cursor.close();
        }
    }
}
