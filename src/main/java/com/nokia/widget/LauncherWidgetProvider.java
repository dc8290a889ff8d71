package com.nokia.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.RemoteViews;

import com.nokia.z.zwidget.WidgetActionerActivity;

import java.util.HashMap;
import java.util.Locale;

/**
 * Widget provider that binds call, SMS and settings buttons and a remote list adapter per widget
 * id. Layout ids start from the defaults below and are replaced on each received broadcast by
 * handleAction.
 */
public class LauncherWidgetProvider extends AppWidgetProvider {
	private static String SETTINGS_ACTION = "com.nokia.naulauncherwidget.WidgetProvider.Settings";
	static String CALL_LABEL = "Call...";
	static String SMS_LABEL = "SMS...";

	private static String BUTTON_CMD_KEY = "BUTTON_CMD";
	public static String ITEM_LAYOUT_ID_KEY = "ITEM_LAYOUT_ID";
	public static String PREFERRED_NUM_ITEMS_KEY = "PREFERRED_NUM_ITEMS";
	public static String CONTAINER_LAYOUT_ID_KEY = "CONTAINER_LAYOUT_ID";
	public static String NEXT_ITEM_KEY = "NEXT_ITEM_OBJECT";
	public static String APP_PACKAGE_NAME_KEY = "APP_PACKAGE_NAME";
	public static String APP_ACTIVITY_NAME_KEY = "APP_ACITIVITY_NAME";
	
	public static String BUTTON_ACTION = "com.nokia.ion.naulauncher.button_action"; 
	
	// default layout ids.
	private int itemLayoutId = R.layout.contact_item;
	private int containerLayoutId = R.layout.container;
	private int preferredNumItems = 9;
	// the Call or SMS button pressed, which sets the verb the list ranks for
	private String buttonCmd;

    private final static String TAG = LauncherWidgetProvider.class.getName();

    /**
     * Called before onUpdate runs, so these values decide which layouts and item count the next
     * update uses.
     */
    public final void setLayoutIds(int containerId,int itemId, int preferredNumItems) {
    	this.containerLayoutId = containerId;
    	this.itemLayoutId = itemId;
    	this.preferredNumItems = preferredNumItems;
    }

	/**
	 * Binds one button to a broadcast back to this provider. The request code differs per button
	 * on the same widget, and the extras (with the widget's ids) go into the data URI, so no other
	 * button or widget shares the pending intent.
	 */
	private static void bindButton(Context context, String action, RemoteViews remoteViews, 
			int[] appWidgetIds, Bundle extras, int viewId, int code) {
		
		Intent intent = new Intent(context, LauncherWidgetProvider.class);

		// every button's extras carry a random value and the widget ids
		extras.putDouble("random", Math.random());
		// The ids go with every press so the receiver knows which widget to update or configure.
		extras.putIntArray(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
		intent.setAction(action);
		intent.putExtras(extras);
		intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));

		// the buttons share the same handling; the extras tell which command was pressed.
		remoteViews.setOnClickPendingIntent(
				viewId,
				PendingIntent.getBroadcast(
						context,
						code, 
						intent, 
						PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
	}
    
	// callback called by the Preference screen after preferences are saved to configure the widget with the active
	// layout configuration 
	public static void sendUpdate(Context context, int[] appWidgetIds, int layoutId) {
		
		// send as broadcast to the widget host to cause update
		Intent intentUpdate = WidgetConfig.getInstance(context).getIntent(layoutId);
		// The intent comes from the layout-to-intent map, so the broadcast reaches whichever
		// provider class owns that layout. An unmapped layout id gives null here and fails.
		intentUpdate.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
		intentUpdate.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
		intentUpdate.putExtra(CONTAINER_LAYOUT_ID_KEY,layoutId);
		
		context.sendBroadcast(intentUpdate);
	}
	
    /**
     * Re-sends an update for every widget id stored in preferences, one broadcast per widget so
     * each gets its own layout id.
     */
    public static void updateAllWidgets(Context context) {
		// reload widget id's
		HashMap<Integer, Integer> installedIds = WidgetConfig.loadWidgetIds(context);
		for (int widgetId : installedIds.keySet()) {
			int layoutId = installedIds.get(widgetId);
			// Send broadcast intent to our widget host to force update
			Intent intent = WidgetConfig.getInstance(context).getIntent(layoutId);
			intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
			intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] { widgetId });
			intent.putExtra(CONTAINER_LAYOUT_ID_KEY,layoutId);
			context.sendBroadcast(intent);
		}    	
    }
	
	
    // Switch on Action received by widget host
	protected void handleAction(Context context, Intent intent) {
		// getAction() is assumed non-null; a broadcast without an action would throw here.
		if (intent.getAction().equalsIgnoreCase(SETTINGS_ACTION)) {
			launchPreferenceScreen(context, intent);
		}
		buttonCmd = intent.getStringExtra(BUTTON_CMD_KEY);
		
			// This runs for every broadcast, not only the settings one, so the layout choice is
			// re-read from preferences before the base class dispatches to onUpdate.
			int[] layoutIds = WidgetConfig.getViewLayoutIds(context);
			// Order is container, item, count, matching the array returned by getViewLayoutIds.
			this.setLayoutIds(layoutIds[0], layoutIds[1], layoutIds[2]);
			// is scrolling on ?
			if (WidgetConfig.isScrollingEnabled(context)) { preferredNumItems = -1;}
	}

	@Override
	public void onAppWidgetOptionsChanged(Context context,
			AppWidgetManager appWidgetManager, int appWidgetId,
			Bundle newOptions) {
		// The size values are read and formatted; the widget is rebuilt whole, with its list and
		// buttons, in the current layout.
		int minWidth = newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH);
		int maxWidth = newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH);  

		int minHeight = newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT);  
		int maxHeight = newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT);

		String size = String.format(Locale.getDefault(), "[%d-%d] x [%d-%d]", minWidth, maxWidth, minHeight, maxHeight);
		RemoteViews view = new RemoteViews(context.getPackageName(), containerLayoutId);
		
		onUpdate(context, appWidgetManager, new int[] { appWidgetId });
	}

	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		super.onDeleted(context, appWidgetIds);
		// Drops each deleted id from the stored widget-to-layout set.
		for (int id : appWidgetIds) {
			WidgetConfig.removeWidget(context, id);
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// handleAction must run first so onUpdate sees the layout ids from current preferences.
		handleAction(context, intent);
		super.onReceive(context, intent);
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		// Each widget id gets its own adapter intent, buttons and saved layout entry.
		for (int i = 0, N = appWidgetIds.length; i < N; i++) {
			// save this widget id together with its layout.

			WidgetConfig.saveWidget(context,appWidgetIds[i], containerLayoutId);
			// Setup a RemoteViewsFactory
			Intent intent = new Intent(context, WidgetService.class);
			intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetIds[i]);
			intent.putExtra(ITEM_LAYOUT_ID_KEY, itemLayoutId);
			intent.putExtra(CONTAINER_LAYOUT_ID_KEY, containerLayoutId);
			intent.putExtra(PREFERRED_NUM_ITEMS_KEY, preferredNumItems);
			intent.putExtra(BUTTON_ACTION, buttonCmd);
			// The random extra makes the data URI differ between updates too, so the list service
			// is rebound rather than reusing a cached factory.
			intent.putExtra("random", Math.random());			
			// put the extras into the data uri so the intents sent
			// to each widget are not treated as equal.
			intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));

			// Instantiate the RemoteViews object for the widget.
			RemoteViews widget = new RemoteViews(context.getPackageName(), containerLayoutId);

			// Set up the RemoteViews object to use a RemoteViews adapter. 
			// This adapter connects
			// to a RemoteViewsService through the specified intent.
			// This is how you populate the data.
			widget.setRemoteAdapter(R.id.item_list, intent);
			widget.setEmptyView(R.id.item_list, R.id.empty_view);
			// List item clicks fill in this template; request code 0 is shared, so items supply
			// their own fill-in extras.
			widget.setPendingIntentTemplate(R.id.item_list, PendingIntent.getActivity(context, 0,						
					new Intent(context, WidgetActionerActivity.class),
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE));

			int[] appWidgetArr = new int[] { appWidgetIds[i] };
			Bundle bundle = new Bundle();
			bundle.putString(BUTTON_CMD_KEY, CALL_LABEL);
			
			// Call and SMS both send an update action; only the BUTTON_CMD extra tells them apart.
			bindButton(context, AppWidgetManager.ACTION_APPWIDGET_UPDATE, widget, appWidgetArr, bundle, R.id.call, 0);

			bundle = new Bundle();
			bundle.putString(BUTTON_CMD_KEY, SMS_LABEL);
			bindButton(context, AppWidgetManager.ACTION_APPWIDGET_UPDATE, widget, appWidgetArr, bundle, R.id.sms, 1);

			bundle = new Bundle();
			// Settings sends its own action, which handleAction turns into opening the preference
			// screen.
			bindButton(context, SETTINGS_ACTION, widget, appWidgetArr, bundle, R.id.settings, 2);
			// Tell the AppWidgetManager to perform an update.
			appWidgetManager.updateAppWidget(appWidgetIds[i], widget);
		}
		super.onUpdate(context, appWidgetManager, appWidgetIds);
	}

	/**
	 * NEW_TASK is required because a receiver context has no activity task to start into.
	 */
	private void launchPreferenceScreen(final Context context, final Intent source) {
		Intent intent = new Intent(context, WidgetSettingsActivity.class);
		intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, source.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);  	
	}	
	
}
