package com.nokia.zwidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.RemoteViews;

import com.nokia.nextui.TaskState;
import com.nokia.z.zwidget.WidgetActionerActivity;

import java.util.Locale;

/**
 * Home screen widget that lists items through MixedLayoutWidgetService, or shows a
 * terms-of-service prompt until the terms are accepted.
 */
public class MixedLayoutWidget extends AppWidgetProvider {

    private static final String TAG = MixedLayoutWidget.class.getName();

    public static String buttonActionKey = "com.nokia.ion.naulauncher.button_action";
    public static String widgetClassKey = "WIDGET_CLASS";
    public static String canonicalClassName = MixedLayoutWidget.class.getCanonicalName();
    public static String preferredNumItemsKey = "PREFERRED_NUM_ITEMS";
    private static String containerLayoutIdKey = "CONTAINER_LAYOUT_ID";
    public static String nextItemObjectKey = "NEXT_ITEM_OBJECT";
    public static String widgetHeightKey = "WIDGET_HEIGHT";
    private static String showTosKey = "SHOW_TOS";
    
    public static String appPackageNameKey = "APP_PACKAGE_NAME";
    public static String appActivityNameKey = "APP_ACITIVITY_NAME";

    /**
     * Shared by every instance of this widget. Each options change overwrites it with that
     * widget's maximum height.
     */
    private static int widgetHeight = 210; // dp

    private int layoutId = R.layout.widget_main_layout;

    /**
     * Sends an update broadcast to this provider for every widget id from WidgetIdHelper, carrying
     * the current height.
     */
    public static void requestUpdate(Context context) {
        int[] widgetIds = WidgetIdHelper.getWidgetIds(context);
        Intent updateIntent = new Intent(context, MixedLayoutWidget.class);
        updateIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        updateIntent.putExtra(MixedLayoutWidget.widgetHeightKey, MixedLayoutWidget.widgetHeight);
        updateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, widgetIds);
        context.sendBroadcast(updateIntent);
    }

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager,
            int appWidgetId, Bundle newOptions) {
        RemoteViews widgetLayout = new RemoteViews(context.getPackageName(), layoutId);
        String str = String.format(Locale.getDefault(),
                "[%d-%d] x [%d-%d]",
                newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH),
                newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH),
                newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT),
                newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT));
        // The maximum height is kept as the height that decides how many items the service shows.
        // The formatted size string goes unused.
        int maxHeight = newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT);
        widgetHeight = (maxHeight);
        requestUpdate(context);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

        // Update each of the widgets with the remote adapter
        for (int i = 0; i < appWidgetIds.length; ++i) {
            // Set up the intent that starts the WidgetService, will supply
            // the views for the collection.
            Intent intent = new Intent(context, MixedLayoutWidgetService.class);
            // Add the widget height to the intent, so that the widget service
            // can use it to decide how many widgets to load.
            intent.putExtra(widgetHeightKey, widgetHeight);
            // Add the app widget id to the intent.
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetIds[i]);
            // These extras reach MixedLayoutWidgetService through the intent given to
            // setRemoteAdapter.
            intent.putExtra(containerLayoutIdKey, layoutId);
            // The random extra changes the data URI on every update. Otherwise equal intents would
            // be matched and a cached factory, built for an older height, reused.
            intent.putExtra("random", Math.random());
            // Intent extras are ignored when intents are compared, so they are encoded into the
            // data URI to make each intent distinct.
            intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));
            // Intent to start when item is clicked
            Intent startActivityIntent = new Intent(context, WidgetActionerActivity.class);
            
            RemoteViews rv;
            // Until the terms are accepted, the list is replaced by a layout whose click opens
            // WidgetActionerActivity with the terms flag set.
            if (!TaskState.isTaskCompleted(context, TaskState.tosKey)) {
                rv = new RemoteViews(context.getPackageName(), R.layout.widget_no_appitems_layout);
                startActivityIntent.putExtra(showTosKey, true);
                // Its own request code, so the item template below never carries the terms flag.
                PendingIntent startActivityPendingIntent = PendingIntent.getActivity(context, 1,
                    startActivityIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                rv.setOnClickPendingIntent(R.id.widgetItemList, startActivityPendingIntent);
            } else {
                rv = new RemoteViews(context.getPackageName(), layoutId);
                // Set up the RemoteViews object to use a RemoteViews adapter.
                // This adapter connects
                // to a RemoteViewsService  through the specified intent.
                // This is how you populate the data.
                rv.setRemoteAdapter(R.id.widgetItemList, intent);
                // The empty view is displayed when the collection has no
                // items. It should be a sibling
                // of the collection view.
                rv.setEmptyView(R.id.widgetItemList, R.id.widgetEmptyView);

                PendingIntent startActivityPendingIntent = PendingIntent.getActivity(context, 0,
                        startActivityIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
                // This section makes it possible for items to have individualized behavior.
                // It does this by setting up a pending intent template. Individuals items of a
                // collection
                // cannot set up their own pending intents. Instead, the collection as a whole sets
                // up a
                // pending intent template, and the individual items set a
                // fillInIntent to create unique behavior on an item-by-item basis.
                rv.setPendingIntentTemplate(R.id.widgetItemList, startActivityPendingIntent);
            }
            // Tell the AppWidgetManager to perform an update on the current
            // app widget.
            appWidgetManager.updateAppWidget(appWidgetIds[i], rv);
        }
        // Called after every widget has been updated.
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }

}
