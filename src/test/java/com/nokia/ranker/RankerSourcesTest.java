/*
 * Checks the items that DataSourceManager holds after startSources, listed by type code through
 * names(). The items are apps, a contact, bookmarks and other links, verbs, and a call shortcut
 * that is learned, kept in files/Shortcuts and reloaded after a restart. The second test checks
 * reloads after a package-added broadcast and after a change notification on the browser's
 * bookmarks.
 */
package com.nokia.ranker;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.nokia.nextui.DataActivity;
import com.nokia.nextui.EventBus;
import com.nokia.nextui.Host;
import com.nokia.nextui.NextItem;
import com.nokia.z.source.BookmarkObserver;
import com.nokia.z.source.DataSourceManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.nokia.nextui.Host.context;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The data sources load the device's items and keep them current. */
@RunWith(RobolectricTestRunner.class)
public class RankerSourcesTest {
    /**
     * The names of the items that DataSourceManager returns for one type code, in the order
     * returned.
     */
    private static List<String> names(int type) {
        List<String> names = new ArrayList<String>();
        for (NextItem item : DataSourceManager.getInstance().getItemsOfType(type)) names.add(item.name);
        return names;
    }

    @Test
    public void sourcesLoadAppsContactsLinksVerbsAndLearnedShortcuts() throws Exception {
        Host.installApp("Maps", "com.example.maps");
        Host.contacts(new String[] {"1", "Ann Lee", "555-0101"});
        Host.provider("com.android.chrome.browser").table("bookmarks", "title", "url")
                .row("bookmarks", "Daily news", "http://news.example.com").row("bookmarks", "", "http://x.example.com");
        Host.startProcess();
        Host.startSources();

        assertEquals("[Maps]", names(1).toString());
        assertEquals("[Ann Lee]", names(256).toString());
        // Ann's number appears in the item's emails list.
        assertEquals("[555-0101]", ((com.nokia.nextui.ContactItem) DataSourceManager.getInstance().getItemsOfType(256).get(0)).emails.toString());
        List<String> links = names(512);
        // Exactly five links, among them the bookmark "Daily news" and "Weather", which no
        // provider row supplies.
        assertTrue(links.toString(), links.contains("Weather") && links.contains("Daily news") && links.size() == 5);
        assertTrue(names(176).containsAll(Arrays.asList("Call...", "Text...")));

        // a call to a known contact becomes the learned shortcut "Call Ann Lee", kept in files/Shortcuts
        JSONObject call = new JSONObject().put("type", 2).put("id", "1").put("name", "Ann Lee").put("number", "555-0101");
        EventBus.post(new DataActivity("Call", call));
        assertEquals("[Call Ann Lee]", names(151552).toString());
        assertTrue(new File(context().getFilesDir(), "Shortcuts").exists());
        // A restart reads the shortcut back from files/Shortcuts.
        Host.startProcess();
        Host.startSources();
        assertEquals("[Call Ann Lee]", names(151552).toString());
    }

    @Test
    public void installedAppAndChangedBookmarksAreReloaded() throws Exception {
        Host.installApp("Maps", "com.example.maps");
        // The bookmarks table starts empty, so any bookmark seen later comes from the reload.
        Host.Provider bookmarks = Host.provider("com.android.chrome.browser").table("bookmarks", "title", "url");
        Host.startProcess();
        Host.startSources();
        assertEquals("[Maps]", names(1).toString());

        Host.installApp("Notes", "com.example.notes");
        // The package-added broadcast carries the package URI. Idling delivers it before the apps
        // are read again.
        context().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.notes")));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[Maps, Notes]", names(1).toString());

        bookmarks.row("bookmarks", "Recipes", "http://food.example.com");
        context().getContentResolver().notifyChange(Uri.parse("content://com.android.chrome.browser/bookmarks"), null);
        // Polls up to 50 times, sleeping 20 ms and idling the main looper each time, until the
        // observer has a bookmark.
        for (int i = 0; i < 50 && BookmarkObserver.getInstance(context()).getBookmarks().isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Recipes", BookmarkObserver.getInstance(context()).getBookmarks().get(0).name);
    }
}
