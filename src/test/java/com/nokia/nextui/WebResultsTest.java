/*
 * Runs a local SuggestServer for each test and points the SUGGEST_URL preference at it. With
 * history rows in place, the test types "we" on the home, shows page 1 and checks that it lists
 * the matching history title before the server's suggestions. Choosing a suggestion must open a
 * search URL.
 */
package com.nokia.nextui;

import android.content.Intent;
import android.preference.PreferenceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import suggestserver.SuggestServer;

/** With a query, the page right of the home lists web suggestions and matching history. */
@RunWith(RobolectricTestRunner.class)
public class WebResultsTest {
    private SuggestServer server;

    @Before
    public void start() throws Exception {
        // Started fresh for each test and stopped in stop(), so no test sees another test's
        // server.
        server = SuggestServer.start(0);
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void suggestionsAndHistoryForTheQuery() throws InterruptedException {
        // Each row is a title, a URL and a number. Only "Weekly news" contains a word starting
        // with "we", so Recipes must not be listed.
        Host.history(new Object[] {"Start page", "about:blank", 1},
                new Object[] {"Weekly news", "http://www.weekly.example/", 3},
                new Object[] {"Recipes", "http://food.example/", 9});
        Host.startProcess();
        // Written after startProcess and before startHome, so that the home's web page uses this
        // server's url().
        PreferenceManager.getDefaultSharedPreferences(Host.context()).edit().putString("SUGGEST_URL", server.url()).commit();
        TaskState.setTaskCompleted(Host.context(), TaskState.tutorialKey, true);
        NextUIMain main = Host.startHome();
        HomeFragment home = (HomeFragment) main.pagerAdapter.getItem(0);
        home.onTextRecognized("w");
        home.onTextRecognized("e");
        Host.idle();
        // A query alone adds the web results page next to the home.
        assertTrue(main.pagerAdapter.getItem(1) instanceof WebResultsFragment);

        main.viewPager.setCurrentItem(1);
        // Suggestions come from the server asynchronously, so the test waits for one of them.
        Host.waitFor(() -> Host.names(Host.list(main)).contains("weather"));
        List<String> names = Host.names(Host.list(main));
        assertEquals("Weekly news", names.get(0));
        assertTrue(names.toString(), names.containsAll(java.util.Arrays.asList("wear", "web")) && !names.contains("Recipes"));

        Host.choose(Host.list(main), "weather");
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // The chosen suggestion becomes the q parameter of an ACTION_VIEW search URL.
        assertEquals("http://google.com/search?q=weather", open.getDataString());
    }
}
