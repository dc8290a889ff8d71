/*
 * Drives the launcher's home through Robolectric. Each test types a query or picks a fixed row
 * such as "Call..." or "All apps", waits for the page pushed to the right of the home in the
 * pager, and then checks the Intent that the activity starts. The setup installs two apps and two
 * contacts, marks the tutorial task completed and keeps the started activity and its home page in
 * fields that choose() and every test share. Anna has two numbers and Bob has one, so only calling
 * Anna passes through a page of numbers.
 */
package com.nokia.nextui;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** "Call...", "Text...", "Email..." and all apps: the pages pushed from the home's results. */
@RunWith(RobolectricTestRunner.class)
public class VerbPagesTest {
    /**
     * The activity started in start(); its pager adapter and view pager show which page is
     * current.
     */
    private NextUIMain main;
    /**
     * Page 0 of the pager, where queries are typed.
     */
    private HomeFragment home;

    @Before
    public void start() {
        Host.installApp("Calculator", "com.example.calc", "com.example.calc.Calc");
        Host.installApp("Andromeda", "com.example.stars", "com.example.stars.Sky");
        // Each row holds an id, a name, comma-separated numbers and an email. Bob's email is
        // empty.
        Host.contacts(new String[] {"1", "Anna Smith", "+15550001,+15550003", "anna@example.com"},
                new String[] {"2", "Bob Jones", "+15550002", ""});
        Host.startProcess();
        // Set before startHome so that the home starts with the tutorial already completed.
        TaskState.setTaskCompleted(Host.context(), TaskState.tutorialKey, true);
        main = Host.startHome();
        home = (HomeFragment) main.pagerAdapter.getItem(0);
    }

    // writes the query on the home and chooses a row, then waits for the pushed page's list
    private void choose(String query, String row, Class<?> page) throws InterruptedException {
        // Feeds the query one character at a time, as recognized handwriting.
        for (char c : query.toCharArray()) home.onTextRecognized(String.valueOf(c));
        // Results fill in asynchronously, so this polls until the row exists before choosing it.
        Host.waitFor(() -> Host.names(Host.homeList(main)).contains(row));
        Host.choose(Host.homeList(main), row);
        // A page is ready only when three things hold: it is of the expected class, its view
        // exists and its list has more than one row.
        Host.waitFor(() -> page.isInstance(main.pagerAdapter.getCurrentFragment())
                && main.pagerAdapter.getCurrentFragment().getView() != null && Host.list(main).getCount() > 1);
        // The pushed page must be both the last page in the pager and the page shown.
        assertEquals(main.pagerAdapter.getCount() - 1, main.viewPager.getCurrentItem());
    }

    @Test
    public void callAndTextLeadThroughAContactToTheAction() throws InterruptedException {
        choose("cal", "Call...", DialFragment.class);
        // the page's title fades out and in again on the header (once: the fade-out doesn't restart)
        main.fadeHeaderText("Call...", DialFragment.class.getName());
        Host.idle();
        assertEquals("Call...", main.headerTextView.getText().toString());
        Host.choose(Host.list(main), "Anna Smith");
        // two numbers: the page of her numbers comes next
        Host.waitFor(() -> main.pagerAdapter.getCurrentFragment() instanceof NotesFragment
                && main.pagerAdapter.getCurrentFragment().getView() != null);
        android.widget.ListView numbers = Host.list(main);
        assertEquals(2, numbers.getCount());
        // Position 1 is Anna's second number, so the call goes to +15550003.
        numbers.performItemClick(null, 1, 1);
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:+15550003", call.getDataString());

        // Returns to the home and empties the query so that the next verb starts from a blank
        // search.
        main.resumeHome();
        Host.idle();
        home.onClear();
        choose("tex", "Text...", MessageShortcutFragment.class);
        // Bob has a single number, so choosing him starts the SMS at once with no numbers page.
        Host.choose(Host.list(main), "Bob Jones");
        Intent text = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, text.getAction());
        assertEquals("sms:+15550002", text.getDataString());

        main.resumeHome();
        Host.idle();
        home.onClear();
        choose("ema", "Email...", ContactsFragment.class);
        Host.choose(Host.list(main), "Anna Smith");
        Intent mail = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        // The address travels in the EXTRA_EMAIL array, not in the Intent's data.
        assertEquals("anna@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    @Test
    public void contactNumbersPageCallsTheChosenNumber() {
        ContactItem anna = new ContactItem("Anna Smith", "1");
        anna.flags = 8192;
        anna.emails.add("+15550001");
        anna.phoneNumbers.add("2");
        // Reaches the numbers page directly through onActionSelected, without typing a query on
        // the home.
        main.onActionSelected(anna);
        Host.idle();
        assertTrue(main.pagerAdapter.getCurrentFragment() instanceof NotesFragment);
        Host.list(main).performItemClick(null, 0, 0);
        // The first row dials +15550001, the string added to anna.emails.
        assertEquals("tel:+15550001", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void appsPageListsAndFiltersTheApps() throws InterruptedException {
        // "All apps" is listed on the home even with an empty query.
        Host.waitFor(() -> Host.names(Host.homeList(main)).contains("All apps"));
        Host.choose(Host.homeList(main), "All apps");
        Host.waitFor(() -> main.pagerAdapter.getCurrentFragment() instanceof AppListFragment
                && main.pagerAdapter.getCurrentFragment().getView() != null);
        assertTrue(Host.names(Host.list(main)).containsAll(java.util.Arrays.asList("Andromeda", "Calculator")));
        ((AppListFragment) main.pagerAdapter.getCurrentFragment()).onTextRecognized("c");
        // "c" keeps only Calculator. After the backspace both apps return in name order, although
        // Calculator was installed first.
        assertEquals(java.util.Arrays.asList("Calculator"), Host.names(Host.list(main)));
        ((AppListFragment) main.pagerAdapter.getCurrentFragment()).onBackspace();
        assertEquals(java.util.Arrays.asList("Andromeda", "Calculator"), Host.names(Host.list(main)));
        ((AppListFragment) main.pagerAdapter.getCurrentFragment()).onTextRecognized("c");
        Host.choose(Host.list(main), "Calculator");
        // Choosing an app starts its own activity class.
        assertEquals("com.example.calc.Calc", shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // back steps to the home, and the page left is dropped
        main.onBackPressed();
        // Once back has been handled, the pager holds only the home.
        Host.waitFor(() -> main.pagerAdapter.getCount() == 1);
        assertEquals(0, main.viewPager.getCurrentItem());
    }
}
