/*
 * Exercises self-update against a local HTTPS release server that serves the files a test writes
 * into a temporary folder. `setUp` makes `HttpsURLConnection` trust that server's certificate, and
 * `tearDown` restores the previous factory. It also clears the `UpdateHelper` singleton and stores
 * the current version and server URL in default preferences. The background test launches
 * `NextUIMain`, fires the scheduled alarm, runs `UpdateNotifier` by hand, waits for the stored
 * hash and counts update notifications. The update-screen tests open `AutoUpdateActivity`, wait
 * for its button, click it and wait for the final status text.
 */
package com.nokia.nextui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nokia.libapkupdate.AutoUpdateActivity;
import com.nokia.libapkupdate.apk.ApkReleaseCheckerReceiver;
import com.nokia.libapkupdate.core.ReleaseConfig;
import com.nokia.libapkupdate.service.UpdateNotifier;
import com.nokia.libapkupdate.util.UpdateHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.Random;
import java.util.function.BooleanSupplier;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import releaseserver.ReleaseServer;

/**
 * Self-update against the release-server stand-in (HTTPS on 127.0.0.1): the background check
 * and its notification, and the update screen's download, MD5 check and install.
 */
@RunWith(RobolectricTestRunner.class)
public class SelfUpdateTest {

    /**
     * A new folder for each test; its root is the release directory the server serves, and
     * `release` writes files into it.
     */
    @Rule
    public TemporaryFolder releases = new TemporaryFolder();

    private ReleaseServer server;
    private SSLSocketFactory defaultFactory;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = ReleaseServer.start(releases.getRoot(), 0);
        // Test setup: the app trusts the stand-in's self-signed certificate, as a device whose
        // trust store holds it would.
        KeyStore trusted = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(server.getTrustStore())) {
            trusted.load(in, ReleaseServer.PASSWORD.toCharArray());
        }
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(trusted);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(null, tmf.getTrustManagers(), null);
        // The default SSL socket factory is JVM-wide, so the previous one is saved here and
        // restored in `tearDown`; otherwise later tests would inherit this trust.
        defaultFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
        HttpsURLConnection.setDefaultSSLSocketFactory(ssl.getSocketFactory());
        // The singleton keeps the first context; each test has a new application.
        ReflectionHelpers.setStaticField(UpdateHelper.class, "instance", null);
        Environment.getExternalStorageDirectory().mkdirs();
        // What NextUIMain.onCreate stores.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("AUTODUPDATE_APKVERSION", "f17a538").commit();
        // Stores the server's URL under `AUTODUPDATE_SERVERURL`, the preference the update code
        // reads.
        pointAtStandIn();
    }

    /** The server setting points at the stand-in. */
    private void pointAtStandIn() {
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("AUTODUPDATE_SERVERURL", server.getUrl()).commit();
    }

    @After
    public void tearDown() {
        HttpsURLConnection.setDefaultSSLSocketFactory(defaultFactory);
        server.stop();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls every 20 ms for up to 15 s, idling the main looper each round so that results
        // posted from background threads get delivered; the last assert fails with "timed out" if
        // the condition never held.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    private File release(String name, int size) throws Exception {
        byte[] bytes = new byte[size];
        // Seeding with the size makes the content repeat from run to run for a given size.
        new Random(size).nextBytes(bytes);
        File file = releases.newFile(name);
        Files.write(file.toPath(), bytes);
        return file;
    }

    /** The next start of UpdateNotifier that the program asked for, or null. */
    private Intent updateNotifierStart() {
        // Drains the queue of started services and skips other services; skipped intents are
        // consumed and are not returned later.
        for (Intent i = shadowOf(app).getNextStartedService(); i != null; i = shadowOf(app).getNextStartedService()) {
            if (UpdateNotifier.class.getName().equals(i.getComponent().getClassName())) return i;
        }
        return null;
    }

    /** The posted notifications that open the update screen, in a channel (else Android drops them). */
    private int updateNotices() {
        // Counts only notifications whose content intent opens `AutoUpdateActivity` and whose
        // channel is registered with the manager.
        int count = 0;
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : shadowOf(manager).getAllNotifications()) {
            Intent opens = shadowOf(n.contentIntent).getSavedIntent();
            if (opens.getComponent() != null && AutoUpdateActivity.class.getName().equals(opens.getComponent().getClassName())
                    && manager.getNotificationChannel(n.getChannelId()) != null) count++;
        }
        return count;
    }

    /** The update alarm fires: its broadcast starts UpdateNotifier, which checks at once. */
    private void fireAlarmAndCheck() throws Exception {
        // Clearing the hash first lets the wait below tell a fresh check from an earlier one,
        // whose hash would otherwise already be set.
        ReflectionHelpers.setField(ReleaseConfig.getInstance(), "hash", null);
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Only alarms whose pending intent targets `ApkReleaseCheckerReceiver` are sent; other
        // scheduled alarms are left alone.
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            if (ApkReleaseCheckerReceiver.class.getName().equals(
                    shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName())) {
                alarm.operation.send();
            }
        }
        // Idling delivers the broadcast, so the receiver has requested the service start before it
        // is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        Intent start = updateNotifierStart();
        // Robolectric records service starts without running them, so the service is built from
        // the recorded intent and given start id 1.
        Robolectric.buildService(UpdateNotifier.class, start).create().startCommand(0, 1);
        // The hash is stored just before the status is reported, on the main thread.
        waitFor(() -> ReflectionHelpers.getField(ReleaseConfig.getInstance(), "hash") != null);
    }

    @Test
    public void backgroundCheckNotifiesOnlyOfNewerRelease() throws Exception {
        Host.startProcess();
        Robolectric.buildActivity(NextUIMain.class).setup();
        // Launching the main activity must ask for `UpdateNotifier` to start.
        assertTrue(updateNotifierStart() != null);
        assertEquals("f17a538", PreferenceManager.getDefaultSharedPreferences(app).getString("AUTODUPDATE_APKVERSION", ""));
        // The URL is written again after the activity's setup, so the check below goes to the
        // local server.
        pointAtStandIn();

        // This release's name carries the same version string as the stored one, so no
        // notification is expected.
        release("nextui-f17a538.apk", 100);
        fireAlarmAndCheck();
        assertEquals(0, updateNotices());

        // A release with a different version string and a modification time one minute ahead is
        // expected to produce exactly one notification; the count covers both checks, so 1 also
        // shows the first check posted none.
        release("nextui-b2c3d4e.apk", 100).setLastModified(System.currentTimeMillis() + 60000);
        fireAlarmAndCheck();
        assertEquals(1, updateNotices());
    }

    private AutoUpdateActivity openUpdateScreen() throws Exception {
        // The screen checks for a release when it opens, and the button becomes enabled only once
        // a newer release has been found.
        AutoUpdateActivity activity = Robolectric.buildActivity(AutoUpdateActivity.class).setup().get();
        Button button = activity.findViewById(R.id.update_button);
        waitFor(button::isEnabled);
        assertEquals("There is a new release available, click Update",
                ((TextView) activity.findViewById(R.id.status_text)).getText().toString());
        return activity;
    }

    @Test
    public void updateScreenDownloadsWithProgressAndInstalls() throws Exception {
        // 50000 bytes, so the download takes more than a trivial amount of data before the
        // progress bar reaches 100.
        File apk = release("nextui-b2c3d4e.apk", 50000);
        AutoUpdateActivity activity = openUpdateScreen();
        TextView status = activity.findViewById(R.id.status_text);
        activity.findViewById(R.id.update_button).performClick();
        waitFor(() -> status.getText().toString().equals("File correct! installing..."));

        ProgressBar progress = activity.findViewById(R.id.progress_bar);
        assertEquals(100, progress.getProgress());
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install intent's data path names the downloaded copy, which must equal the served
        // file byte for byte.
        File local = new File(install.getData().getPath());
        assertTrue(java.util.Arrays.equals(Files.readAllBytes(apk.toPath()), Files.readAllBytes(local.toPath())));
    }

    @Test
    public void updateScreenRefusesFileWhoseMd5Differs() throws Exception {
        File apk = release("nextui-b2c3d4e.apk", 5000);
        AutoUpdateActivity activity = openUpdateScreen();
        // The file changes after the server announced its MD5.
        Files.write(apk.toPath(), new byte[5000]);
        TextView status = activity.findViewById(R.id.status_text);
        activity.findViewById(R.id.update_button).performClick();
        waitFor(() -> status.getText().toString().equals("Error: there is a problem with the release downloaded"));
        // A failed check must not start the installer, so no activity is queued.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
