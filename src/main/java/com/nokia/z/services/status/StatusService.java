package com.nokia.z.services.status;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.preference.PreferenceManager;

import com.nokia.nextui.ZLauncherApp;

import java.util.Collections;
import java.util.Date;

import o.AppUtils;
import o.RetryAuthTask;
import o.StatusTracker;
import o.StatusUploader;
import o.UploadTask;

/**
 * 
 * Handle Alarm to get periodic status updates.
 *
 */
public class StatusService extends IntentService {

	private static final String TAG = StatusService.class.getName();
	
	private static boolean firstUseSent = false;
	
	public StatusService() {
		super("StatusService");
	}

	
	/**
	 * Start the status service for registering alarms etc. Call from 
	 * app BootReceiver.
	 */
	public static void startInit(Context context){
		Intent intent = new Intent(context, StatusService.class);
		intent.setAction("STATUS_SERVICE_INIT_ACTION");
		context.startService(intent);
	}
	
	/**
	 * Start the status service to trigger a status upload.
	 */
	public static void triggerUpload(Context context){
		Intent intent = new Intent(context, StatusService.class);
		intent.setAction("STATUS_SERVICE_TRIGGER_UPLOAD_ACTION");
		context.startService(intent);
	}
	
	/**
	 * Start an alarm to call this method at the next available
	 * alarm cycle.
	 */
	public static void scheduleFirstUseAlarm(Context context){
		
		// The static flag only saves a preference read within one process; the stored preference
		// is what keeps the first-use alarm from firing again after a restart.
		if (!firstUseSent) {
            firstUseSent = PreferenceManager.getDefaultSharedPreferences(
                    context).getBoolean("ZLAUNCHER_FIRST_USE_SENT", false);
        }
		
		if (!firstUseSent) {
			// Set first use alarm asap
			AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			Intent startIntent = new Intent(context, StatusUpdateReceiver.class);
			startIntent.setAction("STATUS_UPDATE_ACTION");
			startIntent.putExtra("EXPEDITE_SYNC", true);
			// Request code 1 keeps this PendingIntent apart from the repeating one (code 0), so
			// the two alarms do not replace each other.
			PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 1, startIntent, PendingIntent.FLAG_IMMUTABLE);
			
			// A wall-clock time of now fires as soon as possible, and RTC_WAKEUP wakes the device
			// to do it.
			alarmManager.set(AlarmManager.RTC_WAKEUP, new Date().getTime(), pendingIntent);
			
			// Set flag so we don't send again
			PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putBoolean("ZLAUNCHER_FIRST_USE_SENT", true).apply();
			// The flag is set as soon as the alarm is scheduled, not when an upload succeeds, so a
			// failed first upload is not retried through this path.
			firstUseSent = true;
		}
	}
	
	/**
	 * Returns the last time we did an update, or the current
	 * time if none was stored.
	 */
	public static Long getLastUpdateTime(Context context) {
		long lut = PreferenceManager.getDefaultSharedPreferences(context).getLong("ZLAUNCHER_LUT", -1);
		// A missing value is reported as the current time, so callers see "just updated" rather
		// than a huge gap.
		if (lut == -1) {
			lut = System.currentTimeMillis();
		}
		
		return lut;
	}
	
	/**
	 * Best effort method to keep track of the last time 
	 * we updated status.
	 */
	public static void setLastUpdateTime(Context context) {
		PreferenceManager.getDefaultSharedPreferences(context).edit()
			.putLong("ZLAUNCHER_LUT", new Date().getTime()).apply();
	}
	
	/**
	 * Start an alarm that will call our 
	 * run with STATUS_UPDATE_ACTION every 12 hours. Only 
	 * will call during device active state.
	 */
	public static void scheduleRepeatingUpdates(Context context) {
		// Register alarms for 12 hour intervals
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent startIntent = new Intent(context, StatusUpdateReceiver.class);
		startIntent.setAction("STATUS_UPDATE_ACTION");
		// Request code 0 with the same action and receiver matches the earlier PendingIntent, so
		// calling this again replaces the alarm instead of adding a second one.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, startIntent, PendingIntent.FLAG_IMMUTABLE);
		
		// The interval is 12 h. ELAPSED_REALTIME does not wake the device, so a
		// due alarm waits until it is awake.
		alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime()
				+AlarmManager.INTERVAL_HALF_DAY, AlarmManager.INTERVAL_HALF_DAY, pendingIntent);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		 if (intent != null && intent.getAction() != null 
				 && intent.getAction().equals("STATUS_UPDATE_ACTION")) {
		
			 SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
			 // A pending auth retry is started once and its flag is cleared, so later update runs
			 // do not start it again.
			 if (prefs.getBoolean("retryAuth", false)) {
				 
				 (new RetryAuthTask()).execute(new String[0]);
				 
				 SharedPreferences.Editor edit = prefs.edit();
				 edit.remove("retryAuth");
				 edit.apply();
			 }
			 
		
			AppUtils.init(ZLauncherApp.getInstance());
			
			// Start session tracker
			Context context = getApplicationContext();
			StatusTracker.Session session = new StatusTracker.Session(context);
			StatusTracker.register(session);
			 
			// Get current time instance for a shared start date.
			StatusUploader uploader = StatusUploader.getInstance(getApplicationContext());
			Date now = new Date();
			uploader.enqueue(Collections.singleton(new StatusTracker.UpdateRecord(session, now)));
			
			// Trigger an upload run unless one is already running.
			uploader = StatusUploader.getInstance(getApplicationContext());
			// The instance is fetched again and the busy flag is checked, so an upload that is
			// already running does not get a second UploadTask. The task runs on this worker
			// thread.
			if(!uploader.busy)
				new UploadTask(uploader).run();
		 
		} else if (intent != null && intent.getAction() != null 
				&& intent.getAction().equals("STATUS_SERVICE_INIT_ACTION")) {
			StatusService.scheduleRepeatingUpdates(this);
		} else if (intent != null 
				&& "STATUS_SERVICE_TRIGGER_UPLOAD_ACTION".equals(intent.getAction())) {
			StatusUploader uploader = StatusUploader.getInstance(getApplicationContext());
			if(!uploader.busy)
				new UploadTask(uploader).run();
		}
	}
	
	/**
	 * Receive a alarm type broadcast to keep track of session status info. 
	 * Starts a alarm intent for the service to process.
	 *
	 */
	public static class StatusUpdateReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null && intent.getAction() != null 
					&& intent.getAction().equals("STATUS_UPDATE_ACTION")) {
				Intent startIntent = new Intent(context, StatusService.class);
				startIntent.setAction("STATUS_UPDATE_ACTION");
				// Only a true EXPEDITE_SYNC is passed on, so the service sees no extra for
				// ordinary repeating alarms.
				if(intent.getBooleanExtra("EXPEDITE_SYNC", false))
					startIntent.putExtra("EXPEDITE_SYNC", true);
				context.startService(startIntent);
			}
		}
	}
	
	/**
	 * Register the alarms on boot for 12 hour intervals. NOTE: Requires android.permission.RECEIVE_BOOT_COMPLETED
	 *
	 */
	public static class BootReceiverForStatusService extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// getAction() is not null-checked here, unlike in StatusUpdateReceiver.
			if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
				StatusService.startInit(context);
			}
		}
	}
}
