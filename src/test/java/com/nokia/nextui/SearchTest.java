/*
 * Checks search on the home: typed characters filter the home list down to matching apps and
 * contacts, and choosing an entry starts the matching intent. `start` installs two apps and two
 * contacts, starts a process, marks the tutorial done and opens the home. It also registers one
 * `EventBus` listener that copies every logged activity into `logged`. `write` feeds a query one
 * character at a time and then blocks until the list reflects it, so each test can assert on the
 * list right after writing. The last test checks that choices reorder later results and that the
 * order survives a new process.
 */
package com.nokia.nextui;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Writing a query on the home lists the matching apps and contacts; choosing one acts on it. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    /**
     * Filled by the listener in the order entries arrive; `choosingActsByKind` reads its first and
     * last elements.
     */
    private final List<LoggedActivity> logged = new ArrayList<LoggedActivity>();
    private NextUIMain main;
    private HomeFragment home;

    @Before
    public void start() {
        Host.installApp("Calculator", "com.example.calc", "com.example.calc.Calc");
        Host.installApp("Andromeda", "com.example.stars", "com.example.stars.Sky");
        Host.contacts(new String[] {"1", "Anna Smith", "+15550001", "anna@example.com"},
                new String[] {"2", "Bob Jones", "+15550002", ""});
        Host.startProcess();
        // One listener object serves both registrations below, so selection and item activities
        // end up interleaved in one list.
        EntryListener listener = new EntryListener() {
            @Override
            public void onEntriesReady(Collection<LogEntry> entries) {
                for (LogEntry e : entries) logged.add(e.activity);
            }
        };
        EventBus.getInstance().register(listener, SelectionActivity.class);
        EventBus.getInstance().register(listener, ItemActivity.class);
        // a returning user: the writing tutorial is done
        TaskState.setTaskCompleted(Host.context(), TaskState.tutorialKey, true);
        main = Host.startHome();
        // Page 0 of the pager is the home whose query, adapter and recognition callback the tests
        // drive.
        home = (HomeFragment) main.pagerAdapter.getItem(0);
    }

    private void write(String text) throws InterruptedException {
        // Each character arrives as a separate recognized string, so the query grows step by step
        // ("a", then "an").
        for (char c : text.toCharArray()) home.onTextRecognized(String.valueOf(c));
        final ListView list = Host.homeList(main);
        // Both parts matter: more than one row means matches are shown, and `filterText` equal to
        // `query` means the list was filtered for the whole query. Without the second part, after
        // writing "an" the list could still hold the results for "a".
        Host.waitFor(() -> Host.names(list).size() > 1 && home.adapter.filterText.equals(home.query));
    }

    @Test
    public void queryListsMatchesAndClears() throws InterruptedException {
        write("an");
        TextView header = (TextView) main.findViewById(R.id.headerText);
        assertEquals("an", header.getText().toString());
        assertEquals(View.VISIBLE, header.getVisibility());
        List<String> names = Host.names(Host.homeList(main));
        // The list is passed as the message so a failure prints what was shown; "an" occurs in
        // "Anna Smith" and "Andromeda" but not in "Calculator".
        assertTrue(names.toString(), names.contains("Anna Smith") && names.contains("Andromeda"));
        assertFalse(names.contains("Calculator"));

        // Clearing must empty both the query and the header, and the idle lets the posted updates
        // run first.
        main.findViewById(R.id.clearInputButton).performClick();
        Host.idle();
        assertEquals("", home.query);
        assertEquals("", header.getText().toString());

        write("bo");
        // A back press with a non-empty query ("bo") is expected to clear the query, as the clear
        // button does.
        main.onBackPressed();
        Host.idle();
        assertEquals("", home.query);
    }

    @Test
    public void aListFilteredBeforeTheRankerIsThereIsEmpty() throws InterruptedException {
        // Sets the static ranker to null so the adapter built next finds none; the expected count
        // of 0 means not even the "All apps" item is listed.
        ReflectionHelpers.setStaticField(NextUIMain.class, "ranker", null);
        SuggestionAdapter adapter = new SuggestionAdapter(main, "", new ApplicationItem("All apps", (byte) 0));
        Host.idle();
        assertEquals(0, adapter.getCount());
    }

    @Test
    public void choosingActsByKind() throws InterruptedException {
        write("an");
        Host.choose(Host.homeList(main), "Anna Smith");
        // Each chosen entry starts exactly one activity, which is taken off the shadow's queue
        // here; contact id "1" ends up in the contact URI.
        Intent contact = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, contact.getAction());
        assertEquals("content://com.android.contacts/contacts/1", contact.getDataString());
        assertTrue(logged.get(0) instanceof SelectionActivity);

        Host.choose(Host.homeList(main), "Andromeda");
        assertEquals("com.example.stars.Sky", shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(logged.get(logged.size() - 1) instanceof ItemActivity);

        // Shortcut actions map by label: "Call" gives `ACTION_CALL` with tel:, "Text" gives
        // `ACTION_SENDTO` with sms:, "Email" gives `ACTION_SEND` with the address in
        // `EXTRA_EMAIL`; an `AppItem` with a URL gives `ACTION_VIEW`.
        main.onActionSelected(new ShortcutItem("Anna", "1", "Call", "+15550001"));
        assertEquals("tel:+15550001", check(Intent.ACTION_CALL).getDataString());
        main.onActionSelected(new ShortcutItem("Anna", "1", "Text", "+15550001"));
        assertEquals("sms:+15550001", check(Intent.ACTION_SENDTO).getDataString());
        main.onActionSelected(new ShortcutItem("Anna", "1", "Email", "anna@example.com"));
        assertEquals("anna@example.com", check(Intent.ACTION_SEND).getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        main.onActionSelected(new AppItem("Example", "http://example.com/"));
        assertEquals("http://example.com/", check(Intent.ACTION_VIEW).getDataString());
    }

    @Test
    public void choosingABookmarkOrAContactTeachesTheRanker() throws InterruptedException {
        // Adds a bookmarks table with one row, then starts a new process and home so the bookmark
        // is among the searchable entries.
        Host.provider("com.android.chrome.browser").table("bookmarks", "title", "url")
                .row("bookmarks", "Antarctica", "http://antarctica.example/");
        Host.startProcess();
        main = Host.startHome();
        home = (HomeFragment) main.pagerAdapter.getItem(0);
        write("an");
        // Before any choice the matches after "All apps" come in alphabetical order.
        assertEquals("[All apps, Andromeda, Anna Smith, Antarctica]", Host.names(Host.homeList(main)).toString());
        Host.choose(Host.homeList(main), "Antarctica");
        // Clearing between queries makes the next `write` start from an empty query.
        home.onClear();
        write("an");
        // Choosing Antarctica once moves it to the front of the matches, while "All apps" stays
        // first.
        assertEquals("[All apps, Antarctica, Andromeda, Anna Smith]", Host.names(Host.homeList(main)).toString());
        Host.choose(Host.homeList(main), "Anna Smith");
        home.onClear();
        write("an");
        // With Antarctica and Anna Smith each chosen once, the one chosen last ranks first.
        assertEquals("[All apps, Anna Smith, Antarctica, Andromeda]", Host.names(Host.homeList(main)).toString());

        // what was learned lasts into a new process
        Host.startProcess();
        main = Host.startHome();
        home = (HomeFragment) main.pagerAdapter.getItem(0);
        write("an");
        assertEquals("[All apps, Anna Smith, Antarctica, Andromeda]", Host.names(Host.homeList(main)).toString());
    }

    /**
     * Pops the next started activity and checks its action; since each call consumes one intent,
     * calls must follow the order in which the actions were fired.
     */
    private Intent check(String action) {
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(action, started.getAction());
        return started;
    }
}
