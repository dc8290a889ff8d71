package com.nokia.libapkupdate.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.nokia.libapkupdate.AutoUpdateActivity;
import com.nokia.libapkupdate.R;
import com.nokia.libapkupdate.core.ReleaseConfig;
import com.nokia.libapkupdate.core.StatusListener;
import com.nokia.libapkupdate.core.UpdateChecker;
import com.nokia.libapkupdate.util.UpdateHelper;

import java.text.SimpleDateFormat;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Started service that schedules periodic update checks and posts a notification when the
 * checker reports a newer release.
 */
public class UpdateNotifier extends Service implements StatusListener {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	private NotificationManager mNotificationManager;

	private Notification.Builder mNotificationBuilder;

	/**
	 * A fixed id, so each notice replaces the earlier notification instead of adding another.
	 */
	private int mNotificationId = 1;

	@Override
	public final void onStatus(int status) {
		// Only a newer release (100) is announced; the builder is set up in onStartCommand, which
		// must run first.
		if (status == 100) {
			mNotificationManager.notify(mNotificationId, mNotificationBuilder.build());
		}
	}

	private ScheduledExecutorService scheduledExecutor;

	@Override
	public int onStartCommand(Intent iIntent, int iFlags, int iStartId) {
		// Each start command replaces the earlier start's executor and periodic check.
		if (scheduledExecutor != null) {
			scheduledExecutor.shutdown();
		}
		scheduledExecutor = Executors
				.newScheduledThreadPool(1);
		// Must come before the getInstance calls below, which return null until then.
		UpdateHelper.initialize(this);
		ReleaseConfig.getInstance().setVersion(
				UpdateHelper.getInstance().getApkVersion());
		ReleaseConfig.getInstance().setServerUrl(
				UpdateHelper.getInstance().getServerUrl());
		
		UpdateChecker mUpdateChecker = new UpdateChecker(this);
		mUpdateChecker.setListener(this);

		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss dd/MM/yyyy");
		UpdateCheckTask updateCheckerTask = new UpdateCheckTask(sdf,
				mUpdateChecker);
		// First check after 24 hours, then every 30 hours
		scheduledExecutor.scheduleAtFixedRate(updateCheckerTask, 24, 30,
				TimeUnit.HOURS);
		// Started by the alarm (ApkReleaseCheckerReceiver) with the check action: check now too.
		if (iIntent != null && getString(R.string.apk_release_check_action).equals(iIntent.getAction())) {
			scheduledExecutor.execute(updateCheckerTask);
		}

		Intent resultIntent = new Intent(this, AutoUpdateActivity.class);

		TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
		stackBuilder.addNextIntent(resultIntent);
		PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		// a channel of its own, without which Android 8 and later drop the notification
		((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(
				new NotificationChannel("updates", "Updates", NotificationManager.IMPORTANCE_DEFAULT));
		mNotificationBuilder = new Notification.Builder(this, "updates").setContentTitle("zLauncher update!")
				.setSmallIcon(R.drawable.ic_update_notification).setContentText("New update for ZLauncher available");
		mNotificationBuilder.setContentIntent(resultPendingIntent);

		mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		// Asks the system to recreate the service after it is killed.
		return START_STICKY;
	}

}
