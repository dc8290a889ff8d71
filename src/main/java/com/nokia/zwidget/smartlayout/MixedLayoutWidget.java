/*
 * A home screen widget provider that binds each widget to a RemoteViews list backed by
 * MixedLayoutWidgetService, or to a terms view until that task is completed. onUpdate records each
 * widget in WidgetConfig and builds its views. broadcastUpdate sends an update broadcast again for
 * every saved widget, carrying the height held in the static maxHeight, which
 * onAppWidgetOptionsChanged refreshes on resize. The height travels in the adapter intent to the
 * service and the factory, where it picks the item limit and the compact layouts.
 */
package com.nokia.zwidget.smartlayout;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.RemoteViews;

import com.nokia.nextui.R;
import com.nokia.nextui.TaskState;
import com.nokia.z.zwidget.WidgetActionerActivity;
import com.nokia.widget.WidgetConfig;

import java.util.HashMap;
import java.util.Locale;

/**
 * A home screen widget that displays app shortcuts and frequent contacts together. 
 */
public class MixedLayoutWidget extends AppWidgetProvider {
    private static final String TAG = MixedLayoutWidget.class.getName();
    
    // widget uses these:
    public static String EXTRA_WIDGET_CLASS = "WIDGET_CLASS";
    /**
     * This value goes into every click fill-in intent under EXTRA_WIDGET_CLASS.
     */
    public static String WIDGET_CLASS_NAME = MixedLayoutWidget.class.getCanonicalName();

    private static String EXTRA_CONTAINER_LAYOUT_ID = "CONTAINER_LAYOUT_ID";
    public static String EXTRA_WIDGET_HEIGHT = "WIDGET_HEIGHT";
    private static String EXTRA_SHOW_TOS = "SHOW_TOS";
    
    /**
     * The field is shared by every instance of this widget, so the most recently resized widget
     * sets the height sent to all of them; it is 210 until the first options change.
     */
    private static int maxHeight = 210;
    
    private int layoutId = R.layout.mixed_widget_layout;

    /**
     * Sends one ACTION_APPWIDGET_UPDATE per saved widget id, each listing only that id, so
     * onUpdate runs once with a one-element array for each widget, and each broadcast carries the
     * current maxHeight.
     */
    public static void broadcastUpdate(Context context) {   	
    	HashMap<Integer, Integer> widgets = WidgetConfig.loadWidgetIds(context);
    	for (int widgetId : widgets.keySet()) {
    	    Intent updateWidget = WidgetConfig.getInstance(context).getIntent(widgets.get(widgetId));

    	    updateWidget.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
    	    updateWidget.putExtra(EXTRA_WIDGET_HEIGHT, maxHeight);
    	    updateWidget.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] { widgetId });
    	    context.sendBroadcast(updateWidget);
    	}
    }

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, 
            int appWidgetId, Bundle newOptions) {  

        RemoteViews sizeTest = new RemoteViews(context.getPackageName(), layoutId);        
        String s = String.format(Locale.getDefault(), "[%d-%d] x [%d-%d]",
        newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH),
        newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH),
        newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT),
        newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT));
        
        // Only the new maximum height is kept, and every saved widget is then sent an update so it
        // rebuilds with that height.
        maxHeight = newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT);
        broadcastUpdate(context);
    }
    
    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        // Removes the saved WidgetConfig entry of each deleted id.
        for (int id : appWidgetIds) {
            WidgetConfig.removeWidget(context, id);
        }
    }
    
    /*
     * First call to update the widgets when one or more widgets are created
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

        int appWidgetId;
        for(int i = 0; i < appWidgetIds.length; i++) {
        	// Registers the intent that broadcastUpdate fetches later; the intent is the same on
        	// every pass, so calling this inside the loop only repeats it.
        	WidgetConfig.getInstance(context).putIntent(R.layout.mixed_widget_layout, new Intent(context, MixedLayoutWidget.class));
            appWidgetId = appWidgetIds[i];
            WidgetConfig.saveWidget(context, appWidgetId, layoutId);
            // get the adapter for the widget
            // the remote adapter calls MixedLayoutWidgetService
            Intent remoteAdapterIntent = new Intent(context, MixedLayoutWidgetService.class);
            
            // put some data in the intent for the service
            remoteAdapterIntent.putExtra(EXTRA_WIDGET_HEIGHT, maxHeight);
            // The service reads the height to set the item limit, and the factory reads it
            // together with this id for compact layouts and click extras.
            remoteAdapterIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            remoteAdapterIntent.putExtra(EXTRA_CONTAINER_LAYOUT_ID, layoutId);
            
            // a unique parameter for forcing things to be different
            remoteAdapterIntent.putExtra("random", Math.random());
            // Intent equality ignores extras, so the random extra is copied into the data URI to
            // make each adapter intent distinct; otherwise the host could reuse a factory built
            // for an earlier intent that carried an old height.
            remoteAdapterIntent.setData(Uri.parse(remoteAdapterIntent.toUri(Intent.URI_INTENT_SCHEME)));
            
            // click handler for an item
            Intent clickIntent = new Intent(context, WidgetActionerActivity.class);
            RemoteViews rv;

            // invoke terms of service screen if required
            if (!TaskState.isTaskCompleted(context, TaskState.tosKey)) {
                // Until the terms task is done, no list is bound, and a tap on the adapter view
                // opens the actioner with EXTRA_SHOW_TOS.
                rv = new RemoteViews(context.getPackageName(), R.layout.tos_layout);

                clickIntent.putExtra(EXTRA_SHOW_TOS, true);
                
                // Its own request code: the item template below must not carry this flag.
                rv.setOnClickPendingIntent(
                        R.id.adapter, 
                        PendingIntent.getActivity(context, 1,
                        		clickIntent,
                        		PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));    
            } else {
                // The template must be mutable so the host can merge each row's fill-in intent
                // into it, and request code 0 keeps it apart from the terms intent.
                rv = new RemoteViews(context.getPackageName(), layoutId);
                rv.setRemoteAdapter(R.id.adapter, remoteAdapterIntent);
                // R.id.empty is shown while the adapter reports zero rows.
                rv.setEmptyView(R.id.adapter, R.id.empty);

                /*
                 * Create a pending intent template that a child's on-click fill-in intent will be combined 
                 * with.
                 */
                rv.setPendingIntentTemplate(
                        R.id.adapter, 
                        PendingIntent.getActivity(context, 0,
                        		clickIntent,
                        		PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE));    
            }
            // update this widget
            appWidgetManager.updateAppWidget(appWidgetId, rv);
        } 
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }
}
