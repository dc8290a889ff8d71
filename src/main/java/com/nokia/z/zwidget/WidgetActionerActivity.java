/*
 * Handles taps relayed from home-screen widgets as a screenless activity that always finishes
 * inside onCreate. If the terms flag is set, it only opens the main app. Otherwise it reads the
 * intent extras and runs at most one action: launch an app, place a call, open an SMS composer or
 * open an email composer. Before starting that action it posts an ItemActivity to the EventBus so
 * the ranker learns the launch, then refreshes the widgets. The packageName and activityName
 * fields must be filled from the extras before launchApp reads them.
 */
package com.nokia.z.zwidget;

import android.annotation.TargetApi;
import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.google.gson.Gson;
import com.nokia.nextui.ApplicationItem;
import com.nokia.nextui.ContactItem;
import com.nokia.nextui.EventBus;
import com.nokia.nextui.ItemActivity;
import com.nokia.nextui.ShortcutItem;
import com.nokia.widget.LauncherWidgetProvider;
import com.nokia.widget.WidgetService;
import com.nokia.z.ui.NextUIMain;
import com.nokia.zwidget.smartlayout.MixedLayoutWidget;

public class WidgetActionerActivity extends Activity {

	private String packageName = "";
	private String activityName = "";

	/**
	 * A number containing "@" or its URL-encoded form "%40", such as "user%40host", gets a sip:
	 * URI. Anything else, including null, gets a tel: URI.
	 */
	private static Uri buildCallUri(String number) {
		boolean isSip = (number != null && (number.contains("@") || number
				.contains("%40")));

		Uri callUri;

		if (isSip) {
			callUri = Uri.fromParts("sip", number, null);
		} else {
			callUri = Uri.fromParts("tel", number, null);
		}
		return callUri;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();

		// The terms flag overrides everything else: when it is set, no action runs and no widget
		// refresh happens.
		final boolean showTOS = intent.getBooleanExtra("SHOW_TOS", false);

		if (showTOS) {

			// Launch the Application, which asks for the terms

			Intent startupIntent = new Intent(this, NextUIMain.class);
			startActivity(startupIntent);
		} else {

			// A missing id defaults to 0, and only a positive id triggers the generic refresh
			// below.
			int appWidgetId = intent.getIntExtra(
					AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
			String buttonAction = "";
			if (intent.getStringExtra("com.nokia.ion.naulauncher.button_action") != null) {
				buttonAction = intent
						.getStringExtra("com.nokia.ion.naulauncher.button_action");
			}
			if (intent
					.getStringExtra("APP_PACKAGE_NAME") != null) {
				packageName = intent
						.getStringExtra("APP_PACKAGE_NAME");
			}

			if (intent
					.getStringExtra("APP_ACITIVITY_NAME") != null) {
				activityName = intent
						.getStringExtra("APP_ACITIVITY_NAME");
			}

			// Only the first of LAUNCH_APP, CALL_NUMBER, SMS_NUMBER and EMAIL that is present gets
			// acted on, so this order sets the priority.
			if (intent
					.getStringExtra("LAUNCH_APP") != null) {
				// the ranker learns the launch
				EventBus.post(new ItemActivity("", new ApplicationItem(intent.getStringExtra("LAUNCH_APP"))));
				// The ranking event is posted even when launchApp starts nothing because a name
				// extra was missing.
				launchApp();
			}

			else if (intent
					.getStringExtra("CALL_NUMBER") != null) {
				String number = intent
						.getStringExtra("CALL_NUMBER");
				Uri uri = buildCallUri(number);
				Intent callIntent = new Intent(Intent.ACTION_CALL, uri);
				callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// The event is posted before the start attempt, so it is recorded even if the
				// launch then fails.
				postLaunch(intent, buttonAction, number);
				startActivitySafely(callIntent);
			}

			else if (intent
					.getStringExtra("SMS_NUMBER") != null) {

				String number = intent
						.getStringExtra("SMS_NUMBER");
				Intent smsIntent = new Intent(Intent.ACTION_SENDTO,
						Uri.fromParts("smsto", number, null));
				postLaunch(intent, buttonAction, number);
				startActivitySafely(smsIntent);
			}

			else if (intent.getStringExtra("EMAIL") != null) {
				Intent emailIntent = new Intent(Intent.ACTION_SENDTO,
						Uri.fromParts("mailto", intent.getStringExtra("EMAIL"), null));
				postLaunch(intent, buttonAction, intent.getStringExtra("EMAIL"));
				startActivitySafely(emailIntent);
			}

			// This refresh runs whichever branch above ran, or when none did. The
			// MixedLayoutWidget broadcast takes precedence over the appWidgetId refresh.
			if (intent.getStringExtra("WIDGET_CLASS") != null
					&& intent
							.getStringExtra("WIDGET_CLASS")
							.equalsIgnoreCase(MixedLayoutWidget.WIDGET_CLASS_NAME)) {
				MixedLayoutWidget.broadcastUpdate(getApplicationContext());
			}

			else if (appWidgetId > 0) {
				// Trigger a widget update
				LauncherWidgetProvider.updateAllWidgets(getApplicationContext());
			}

		}
		// Reached on every path, so this transient activity never remains on screen or on the back
		// stack.
		finish();
	}

	/**
	 * Posts the launch of the clicked contact item so the ranker learns it: a contact listed by the
	 * Call or SMS button with that verb and the number, a shortcut as it is.
	 */
	private static void postLaunch(Intent intent, String buttonAction, String value) {
		String json = intent.getStringExtra(LauncherWidgetProvider.NEXT_ITEM_KEY);
		String verb = WidgetService.verbOf(buttonAction);
		// A non-null verb marks a contact button. The return keeps a contact tap from also being
		// posted as a shortcut.
		if (verb != null) {
			// Gson returns null for a null JSON string, and the check below absorbs that case.
			ContactItem contact = new Gson().fromJson(json, ContactItem.class);
			if (contact != null) {
				EventBus.post(new ItemActivity("", verb, contact, value));
			}
			return;
		}
		ShortcutItem shortcut = ShortcutItem.fromJson(json);
		if (shortcut != null) {
			EventBus.post(new ItemActivity("", shortcut));
		}
	}

	private void launchApp() {
		// Both fields default to "", so if either extra was absent the launch is skipped without
		// any error.
		if (!packageName.isEmpty() && !activityName.isEmpty()) {
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.setClassName(packageName, activityName);
			startActivitySafely(intent);
		}
	}

	/**
	 * Starts the given intent in a fresh task, ignoring any launch failure.
	 * @param launchIntent the intent to start
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	private void startActivitySafely(Intent launchIntent) {
		// The flags are added rather than set, so a NEW_TASK flag already placed by the caller
		// survives.
		launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TASK);
		// FLAG_ACTIVITY_NEW_DOCUMENT exists only from Lollipop onward, hence this check and the
		// @TargetApi annotation.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
		}
		// Catching Exception also covers ActivityNotFoundException when no app handles the intent,
		// and SecurityException for ACTION_CALL without the call permission.
		try {
			startActivity(launchIntent);
		} catch (Exception e) {
			new StringBuilder("Launching failed: ").append(e);
		}
	}
}
