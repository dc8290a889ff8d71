package com.nokia.z.zwidget;

import android.annotation.TargetApi;
import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.nokia.z.ui.NextUIMain;

import core.Environment;
import core.Initializer;
import core.LaunchCommand;
import core.TaskRunner;
import core.WidgetUpdater;

public class WidgetActionerActivity extends Activity {

	private String packageName = "";
	private String activityName = "";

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

		final boolean showTOS = intent.getBooleanExtra("SHOW_TOS", false);

		if (showTOS) {

			// Launch the Application

			Intent startupIntent = new Intent(this, NextUIMain.class);
			startActivity(startupIntent);
		} else {

			int appWidgetId = intent.getIntExtra(
					AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
			String button_action = "";
			if (intent.getStringExtra("com.nokia.ion.naulauncher.button_action") != null) {
				button_action = intent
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

			Initializer.init(Environment.getInstance());

			if (intent
					.getStringExtra("LAUNCH_APP") != null) {
				PackageManager pm = this.getPackageManager();
				Intent LaunchIntent = pm.getLaunchIntentForPackage(packageName);
				LaunchCommand launchCommand = new LaunchCommand(button_action,
						LaunchIntent.toUri(0));
				TaskRunner.TaskRequest req = new TaskRunner.TaskRequest("",
						launchCommand, "zwidget", -1);
				TaskRunner.execute(req);
				launchApp();
			}

			else if (intent
					.getStringExtra("CALL_NUMBER") != null) {
				String number = intent
						.getStringExtra("CALL_NUMBER");
				Uri uri = buildCallUri(number);
				Intent callIntent = new Intent(Intent.ACTION_CALL, uri);
				callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivitySafely(callIntent);
			}

			else if (intent
					.getStringExtra("SMS_NUMBER") != null) {

				String number = intent
						.getStringExtra("SMS_NUMBER");
				Intent smsIntent = new Intent(Intent.ACTION_SENDTO,
						Uri.fromParts("smsto", number, null));
				startActivitySafely(smsIntent);
			}

			if (intent.getStringExtra("WIDGET_CLASS") != null
					&& intent
							.getStringExtra("WIDGET_CLASS")
							.equalsIgnoreCase(WidgetUpdater.WIDGET_CLASS_NAME)) {
				WidgetUpdater.updateWidgets(getApplicationContext());
			}

			else if (appWidgetId > 0) {
				// Trigger a widget update
				WidgetUpdater.updateWidgets(getApplicationContext());
			}

		}
		finish();
	}

	private void launchApp() {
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
		launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TASK);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
		}
		try {
			startActivity(launchIntent);
		} catch (Exception e) {
			new StringBuilder("Launching failed: ").append(e);
		}
	}
}
