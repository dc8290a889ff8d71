/*
 * Feeds the list widget through RemoteViewsService. Each Factory reads the widget id, item layout,
 * item count and button command from its intent, ranks items with BaseRanker for the button's
 * verb, and turns them into WidgetItems. Apps become AppWidgetItems, while shortcuts and contacts
 * become ContactWidgetItems carrying a call, SMS or email extra. Each row is drawn by the renderer
 * WidgetConfig maps to the layout, and its fill-in intent carries the widget id, the ranked item's
 * JSON and the button command.
 */
package com.nokia.widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.nokia.launcher.FavoritesHelper;
import com.nokia.nextui.ApplicationItem;
import com.nokia.nextui.ContactItem;
import com.nokia.nextui.ItemFilter;
import com.nokia.nextui.NextItem;
import com.nokia.nextui.ShortcutItem;
import com.nokia.ranker.BaseRanker;
import com.nokia.z.source.DataSourceManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Supplies the list widget's items: the ranked items, for the verb of the Call or SMS button when
 * one was pressed, drawn with the renderer WidgetConfig gives for the item layout.
 */
public class WidgetService extends RemoteViewsService {

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new Factory(getApplicationContext(), intent);
    }

    /** The verb a button command ranks for: Call for "Call...", Text for "SMS...", else none. */
    public static String verbOf(String buttonCmd) {
        if (LauncherWidgetProvider.CALL_LABEL.equals(buttonCmd)) {
            return "Call";
        }
        // Any other command, null included, gives null, so ranking then runs with no verb.
        return LauncherWidgetProvider.SMS_LABEL.equals(buttonCmd) ? "Text" : null;
    }

    private static String extraKeyOf(String verb) {
        // Maps a verb to the extra key WidgetActionerActivity reads, e.g. "Text" gives
        // "SMS_NUMBER". An unknown or null verb gives null, which makes toWidgetItem leave a
        // shortcut out.
        return "Call".equals(verb) ? "CALL_NUMBER" : "Text".equals(verb) ? "SMS_NUMBER" : "Email".equals(verb) ? "EMAIL" : null;
    }

    /** The drawable as a bitmap: a bitmap drawable's own, else drawn at its size. */
    public static Bitmap toBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // A drawable without an intrinsic size reports -1, so both sides are clamped to at least 1
        // pixel, as createBitmap rejects zero or negative sizes.
        int w = Math.max(1, drawable.getIntrinsicWidth());
        int h = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * The widget item of a ranked item: apps launch, shortcuts do their action, contacts take the
     * verb with their first number. Other items give null.
     */
    static WidgetItem toWidgetItem(Context context, NextItem item, String verb) {
        if (item instanceof ApplicationItem) {
            return new AppWidgetItem(item.name, toBitmap(item.getIcon(context)), ((ApplicationItem) item).applicationInfo, item);
        }
        if (item instanceof ShortcutItem) {
            ShortcutItem shortcut = (ShortcutItem) item;
            // A shortcut whose action is not Call, Text or Email has no extra key and is left out
            // of the widget.
            String key = extraKeyOf(shortcut.action);
            return key == null ? null : new ContactWidgetItem(item.name, toBitmap(item.getIcon(context)), shortcut.data, key, item);
        }
        // Contacts appear only when a button gave a verb; in the plain list they give null.
        if (item instanceof ContactItem && verb != null) {
            ContactItem contact = (ContactItem) item;
            List<String> values = "Email".equals(verb) ? contact.addresses : contact.emails;
            // A contact with nothing to act on is skipped rather than shown with empty data.
            if (values.isEmpty()) {
                return null;
            }
            return new ContactWidgetItem(item.name, FavoritesHelper.loadDisplayPhoto(context, contact.lookupKey),
                    values.get(0), extraKeyOf(verb), item);
        }
        return null;
    }

    /** The items a widget can show, so that the preferred number counts only them. */
    private static final ItemFilter SHOWN = item -> item instanceof ApplicationItem || item instanceof ShortcutItem || item instanceof ContactItem;

    /**
     * Holds one widget's settings from its intent and the rows last loaded; getCount and getViewAt
     * read that list by position.
     */
    static final class Factory implements RemoteViewsFactory {
        private final Context context;
        private final int widgetId;
        private final int itemLayoutId;
        private final int preferredNumItems;
        private final String buttonCmd;
        private final List<WidgetItem> items = new ArrayList<WidgetItem>();

        Factory(Context context, Intent intent) {
            this.context = context;
            // Without these extras the factory falls back to an invalid widget id, contact_item
            // rows and nine items.
            this.widgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
            this.itemLayoutId = intent.getIntExtra(LauncherWidgetProvider.ITEM_LAYOUT_ID_KEY, R.layout.contact_item);
            this.preferredNumItems = intent.getIntExtra(LauncherWidgetProvider.PREFERRED_NUM_ITEMS_KEY, 9);
            this.buttonCmd = intent.getStringExtra(LauncherWidgetProvider.BUTTON_ACTION);
        }

        /** -1 (scrolling) ranks every item; otherwise the preferred number is shown. */
        private void load() {
            String verb = verbOf(buttonCmd);
            // the widget's process may run before the launcher has set up the sources
            if (DataSourceManager.getInstance() == null) {
                DataSourceManager.init(context);
                // The sources are set up right after init, before the ranker reads them.
                DataSourceManager.getInstance().initSources();
            }
            // The ranker counts only SHOWN items, so a preferred 9 asks for 9 apps, shortcuts or
            // contacts; fewer rows may remain when toWidgetItem returns null for some of them.
            List<NextItem> ranked = BaseRanker.getInstance(context, true)
                    .rank(preferredNumItems == -1 ? 0 : preferredNumItems, verb, "", SHOWN);
            // Clearing first lets onDataSetChanged reload without duplicating rows.
            items.clear();
            for (NextItem item : ranked) {
                WidgetItem widgetItem = toWidgetItem(context, item, verb);
                if (widgetItem != null) {
                    items.add(widgetItem);
                }
            }
        }

        @Override
        public void onCreate() {
            load();
        }

        @Override
        public void onDataSetChanged() {
            load();
        }

        @Override
        public void onDestroy() {
            items.clear();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public RemoteViews getViewAt(int position) {
            WidgetItem item = items.get(position);
            // The renderer is chosen by the item layout, so every row of one widget uses one
            // renderer and one layout, which matches getViewTypeCount returning 1.
            RemoteViews view = WidgetConfig.getInstance(context).getProvider(itemLayoutId).render(context, item, itemLayoutId);
            Intent fillInIntent = item.toIntent();
            // These extras are merged into the collection's pending intent template, so the click
            // tells which widget, which ranked item and which button it came from.
            fillInIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
            fillInIntent.putExtra(LauncherWidgetProvider.NEXT_ITEM_KEY, item.getTarget().toJson2());
            fillInIntent.putExtra(LauncherWidgetProvider.BUTTON_ACTION, buttonCmd);
            view.setOnClickFillInIntent(R.id.item, fillInIntent);
            return view;
        }

        @Override
        public RemoteViews getLoadingView() {
            // Returning null lets the widget host show its default loading view.
            return null;
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }
    }
}
