/*
 * Tests WidgetActionerActivity, which takes a widget item click, starts the matching app or
 * contact action and reports the launch as an ItemActivity entry on the EventBus. Setup starts the
 * host and its sources and creates the ranker. It also registers a listener that appends every
 * ItemActivity entry to launches in arrival order, so each test can check both the started intent
 * and what was recorded. click builds the intent a widget tap would deliver and returns what the
 * actioner started; the actioner must finish itself during create.
 */
package com.nokia.z.zwidget;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.location.Location;
import android.location.LocationManager;

import com.nokia.nextui.ApplicationItem;
import com.nokia.nextui.ContactItem;
import com.nokia.nextui.EntryListener;
import com.nokia.nextui.EventBus;
import com.nokia.nextui.Host;
import com.nokia.nextui.ItemActivity;
import com.nokia.nextui.LogEntry;
import com.nokia.nextui.NextItem;
import com.nokia.nextui.ShortcutItem;
import com.nokia.ranker.BaseRanker;
import com.nokia.widget.AppWidgetItem;
import com.nokia.widget.ContactWidgetItem;
import com.nokia.widget.LauncherWidgetProvider;
import com.nokia.widget.WidgetItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WidgetActionerActivityTest {
    private final Application context = RuntimeEnvironment.getApplication();
    private final List<ItemActivity> launches = new ArrayList<ItemActivity>();

    @Before
    public void listen() {
        // the ranker keeps a fix that the home saw; the bus has none when the widget is tapped
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.PASSIVE_PROVIDER, new Location(LocationManager.PASSIVE_PROVIDER));
        Host.startProcess();
        Host.startSources();
        // The ranker is created while a last-known fix exists, and only after that is the bus
        // location nulled; reversing the order would change what the ranker holds.
        BaseRanker.getInstance(context, true);
        EventBus.getInstance().locationInfo.location = null;
        // The listener is registered for ItemActivity only. Entries are appended in order, so
        // launches.get(0) belongs to the first click of a test.
        EventBus.getInstance().register(new EntryListener() {
            @Override
            public void onEntriesReady(Collection<LogEntry> entries) {
                for (LogEntry entry : entries) {
                    launches.add((ItemActivity) entry.activity);
                }
            }
        }, ItemActivity.class);
    }

    /** The click on a widget item: its fill-in intent merged into the template's. */
    private Intent click(WidgetItem item, String buttonCmd) {
        // The item's target goes in as JSON under NEXT_ITEM_KEY and buttonCmd under BUTTON_ACTION;
        // a null buttonCmd stands for a plain tap on the item.
        Intent intent = item.toIntent().setClass(context, WidgetActionerActivity.class)
                .putExtra(LauncherWidgetProvider.NEXT_ITEM_KEY, item.getTarget().toJson2())
                .putExtra(LauncherWidgetProvider.BUTTON_ACTION, buttonCmd);
        // Only create() runs, so the actioner must start its target and finish within create for
        // the assertion and the returned intent to hold.
        Activity activity = Robolectric.buildActivity(WidgetActionerActivity.class, intent).create().get();
        assertTrue(activity.isFinishing());
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void appClickLaunchesTheAppAndTheRankerLearnsItOrTheTermsAreAsked() {
        ActivityInfo activity = new ActivityInfo();
        activity.packageName = "com.example.maps";
        activity.name = "com.example.maps.Main";
        activity.applicationInfo = new ApplicationInfo();
        activity.applicationInfo.packageName = activity.packageName;
        // The ranker records this ApplicationItem's id as uid, which the assertion below compares.
        NextItem maps = new ApplicationItem("Maps", activity.applicationInfo, activity, null);

        Intent started = click(new AppWidgetItem("Maps", null, activity.applicationInfo, maps), null);
        assertEquals("com.example.maps.Main", started.getComponent().getClassName());
        assertEquals(maps.getId(), launches.get(0).uid);

        // until the terms are accepted a click opens the launcher, which asks for them
        Intent tos = new Intent(context, WidgetActionerActivity.class).putExtra("SHOW_TOS", true);
        // An intent with only SHOW_TOS set leads to NextUIMain rather than to an item's target.
        started = shadowOf(Robolectric.buildActivity(WidgetActionerActivity.class, tos).create().get()).getNextStartedActivity();
        assertEquals("com.nokia.z.ui.NextUIMain", started.getComponent().getClassName());
    }

    @Test
    public void contactClicksCallTextAndWriteAndTheRankerLearnsThem() {
        ShortcutItem call = new ShortcutItem("Call Anna Lee", "k1", "Call", "5550101");
        // The shortcut's data "5550101" must come out as a tel: URI with ACTION_CALL.
        Intent started = click(new ContactWidgetItem(call.name, null, call.data, "CALL_NUMBER", call), null);
        assertEquals(Intent.ACTION_CALL, started.getAction());
        assertEquals("tel:5550101", started.getDataString());

        ShortcutItem email = new ShortcutItem("Email Anna Lee", "k1", "Email", "anna@example.com");
        started = click(new ContactWidgetItem(email.name, null, email.data, "EMAIL", email), null);
        assertEquals(Intent.ACTION_SENDTO, started.getAction());
        assertEquals("mailto", started.getScheme());
        assertEquals("anna@example.com", started.getData().getSchemeSpecificPart());

        // listed by the SMS... button: the contact is texted, and learnt under the Text verb
        ContactItem anna = new ContactItem("Anna Lee", "k1");
        // With the "SMS..." button, a ContactItem is texted through an smsto: URI. Its entry is
        // recorded with verb "Text" and type ContactItem, while the two shortcut clicks are
        // recorded as ShortcutItem.
        started = click(new ContactWidgetItem(anna.name, null, "5550101", "SMS_NUMBER", anna), "SMS...");
        assertEquals("smsto:5550101", started.getDataString());

        // Three clicks give three entries, in order: call, email, text.
        assertEquals(3, launches.size());
        assertEquals(call.getId(), launches.get(0).uid);
        assertEquals(ShortcutItem.class.getName(), launches.get(1).itemType);
        assertEquals("Text", launches.get(2).verb);
        assertEquals(ContactItem.class.getName(), launches.get(2).itemType);
    }
}
