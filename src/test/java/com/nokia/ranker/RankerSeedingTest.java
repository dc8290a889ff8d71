/*
 * Builds a device history: two apps, two contacts, three call-log rows, one sent SMS, and an old
 * launcher package whose favourites provider sits behind a read permission and holds Clock. Before
 * markFirstRun, rankings are in name order. After it, SeedingDone is set, calls, texts and
 * favourites order the items, and call shortcuts appear. A second markFirstRun over a changed call
 * log leaves the order as it was.
 */
package com.nokia.ranker;

import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.preference.PreferenceManager;

import com.nokia.nextui.Host;
import com.nokia.nextui.TaskState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.nokia.nextui.Host.context;
import static com.nokia.ranker.RankerRankingTest.rank;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The first run imports the call log, SMS and the old launcher's favourites and seeds the models once. */
@RunWith(RobolectricTestRunner.class)
public class RankerSeedingTest {
    @Test
    public void firstRunSeedsTheModelsOnceFromTheDevicesHistory() throws Exception {
        Host.installApp("Clock", "com.example.clock");
        Host.installApp("Clips", "com.example.clips");
        Host.contacts(new String[] {"1", "Ann Lee", "5550101"}, new String[] {"2", "Bob Moss", "5550102"});
        // Each row is a number and a name: Bob twice, Ann once.
        Host.calls(new String[] {"5550102", "Bob Moss"}, new String[] {"5550101", "Ann Lee"}, new String[] {"5550102", "Bob Moss"});
        // One sent message to Ann's number, in the sms provider's "sent" table.
        Host.provider("sms").table("sent", "address", "person", "date", "read", "type", "seen")
                .row("sent", "5550101", null, System.currentTimeMillis(), 1, 2, 1);
        // the old launcher's favourites, behind its read permission
        PackageInfo launcher = new PackageInfo();
        launcher.packageName = "com.android.launcher3";
        ProviderInfo favorites = new ProviderInfo();
        favorites.authority = "com.android.launcher3.settings";
        favorites.readPermission = "com.android.launcher3.permission.READ_SETTINGS";
        launcher.providers = new ProviderInfo[] {favorites};
        // Installs the package so that PackageManager reports the provider with its authority and
        // read permission.
        shadowOf(context().getPackageManager()).installPackage(launcher);
        // A single favourite titled Clock.
        Host.provider("com.android.launcher3.settings").table("favorites", "container", "screen", "cellX", "cellY", "title")
                .row("favorites", -100, 0, 1, 0, "Clock");
        Host.startProcess();
        Host.startSources();
        // Nothing is seeded yet, so Clips and Clock stay in name order.
        assertEquals("[Clips, Clock]", rank(null, "cl"));

        TaskState.markFirstRun(context(), true);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(context()).getBoolean("SeedingDone", false));
        // two calls to Bob against one call and one text to Ann
        assertEquals("[Bob Moss, Ann Lee]", rank("call", ""));
        // Only Ann has a text, so she leads for "text".
        assertEquals("[Ann Lee, Bob Moss]", rank("text", ""));
        // The favourite moves Clock ahead of Clips.
        assertEquals("[Clock, Clips]", rank(null, "cl"));
        // the shortcuts learned from the calls join the items
        String shortcuts = "";
        // Shortcuts appear later than the rankings, so this polls up to 100 times, 20 ms apart,
        // about two seconds in all.
        for (int i = 0; i < 100 && !shortcuts.contains("Call Bob Moss"); i++) {
            Thread.sleep(20);
            shortcuts = rank(null, "call");
        }
        assertTrue(shortcuts, shortcuts.contains("Call Bob Moss"));

        // a second start imports nothing again
        Host.calls(new String[] {"5550101", "Ann Lee"}, new String[] {"5550101", "Ann Lee"}, new String[] {"5550101", "Ann Lee"});
        TaskState.markFirstRun(context(), true);
        // Had the three new Ann calls been imported, Ann would have four calls against Bob's two
        // and lead. Bob still first shows that nothing was read again.
        assertEquals("[Bob Moss, Ann Lee]", rank("call", ""));
    }
}
