/*
 * Home-screen widget provider whose view depends on the "TOS" flag. When the flag is set, it binds
 * the widget's collection view to WidgetRemoteViewsService and routes item clicks through
 * WidgetActionerActivity. Otherwise it shows a reminder layout that opens the same activity with
 * SHOW_TOS. A size change stores the new maximum height in shared static state and rebroadcasts an
 * update, so the next onUpdate passes that height to the service.
 */
package com.nokia.z.zwidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.RemoteViews;

import com.nokia.z.R;

import java.util.Locale;

import util.PrefsUtils;
import util.WidgetRemoteViewsService;
import util.WidgetUpdater;
import util.WidgetUtils;

public class MixedLayoutWidget extends AppWidgetProvider
{
	public static final String CLASS_NAME =
			MixedLayoutWidget.class.getCanonicalName();

	private final int layoutId;
	/**
	 * Static because the system creates a fresh provider instance for each broadcast, so only
	 * static state carries a height from onAppWidgetOptionsChanged into a later onUpdate; 210
	 * applies until the first options change.
	 */
	private static int widgetHeight = 210;

	public MixedLayoutWidget()
	{
		layoutId = R.layout.widget_gridview_4x3_trans;
	}

	/**
	 * Targets this provider explicitly, so the system hands the ids and height extras to onUpdate.
	 */
	public static void sendUpdate(Context context)
	{
		int[] appWidgetIds = WidgetUtils.getWidgetIds(context);

		Intent updateIntentNew = new Intent(context, MixedLayoutWidget.class);
		updateIntentNew.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
		updateIntentNew.putExtra("WIDGET_HEIGHT", widgetHeight);
		updateIntentNew.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS,
				appWidgetIds);
		context.sendBroadcast(updateIntentNew);

	}
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds)
	{
		for (int i = 0; i < appWidgetIds.length; ++i)
		{
			int widgetId = appWidgetIds[i];

			// Set intent to render widget.
			Intent intent = new Intent(context, WidgetRemoteViewsService.class);
			intent.putExtra("WIDGET_HEIGHT", widgetHeight);
			intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
			intent.putExtra("CONTAINER_LAYOUT_ID", layoutId);
			// The random value makes each intent unique, and copying the intent into its data URI
			// lets filterEquals see that difference, so each widget and update gets its own
			// adapter binding.
			intent.putExtra("random", Math.random());
			intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));

			Intent launcherIntent = new Intent(context,
					WidgetActionerActivity.class);
			RemoteViews updateViews;
			if (PrefsUtils.getFlag(context, "TOS"))
			{
				// Set default(startup) view to widget.
				// Means that when we add widget initially this view is shown.
				updateViews = new RemoteViews(context.getPackageName(),
						R.layout.widget_gridview_4x3_trans);

				// Set content to widget.
				updateViews.setRemoteAdapter(R.id.launcher, intent);
				// Set empty view to widget (loading image in this case).
				updateViews.setEmptyView(R.id.launcher, R.id.loadingImage);

				// Mutable because the collection's per-item fill-in intents are merged into this
				// template at click time; the reminder branch has no fill-in, so it can be
				// immutable.
				PendingIntent launcherPendingIntent = PendingIntent.getActivity(
						context, 0, launcherIntent,
						PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
				// Register click pending intent template to widget items.
				updateViews.setPendingIntentTemplate(R.id.launcher,
						launcherPendingIntent);
			} else
			{
				updateViews = new RemoteViews(context.getPackageName(),
						R.layout.widget_tos_reminder);
				launcherIntent.putExtra("SHOW_TOS", true);
				PendingIntent launcherPendingIntent = PendingIntent.getActivity(
						context, 0, launcherIntent,
						PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
				updateViews.setOnClickPendingIntent(R.id.launcher,
						launcherPendingIntent);
			}

			appWidgetManager.updateAppWidget(widgetId, updateViews);
			// Sits inside the loop, so it runs once per updated widget id.
			WidgetUpdater.update(context);
		}

		super.onUpdate(context, appWidgetManager, appWidgetIds);
	}

	@Override
	public void onAppWidgetOptionsChanged(Context context,
			AppWidgetManager appWidgetManager, int appWidgetId,
			Bundle newOptions)
	{

		RemoteViews updateViews = new RemoteViews(context.getPackageName(),
				R.layout.widget_gridview_4x3_trans);
		Locale locale = Locale.getDefault();

		int minWidth = newOptions
				.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH);
		int maxWidth = newOptions
				.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH);
		int minHeight = newOptions
				.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT);
		int maxHeight = newOptions
				.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT);
		// A resize reporting a maximum height of 300 makes the next onUpdate send 300 as
		// WIDGET_HEIGHT.
		widgetHeight = maxHeight;
		sendUpdate(context);
	}


	@Override
	public void onDeleted(Context context, int[] appWidgetIds)
	{
		super.onDeleted(context, appWidgetIds);
		// Runs after the base class handles the deletion.
		WidgetUpdater.remove(context);
	}
}
