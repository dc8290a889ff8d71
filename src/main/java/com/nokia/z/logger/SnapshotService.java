package com.nokia.z.logger;

import android.app.ActivityManager;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.preference.PreferenceManager;

import com.nokia.core.logger.Snapshot;
import com.nokia.nextui.ApplicationItem;
import com.nokia.nextui.ItemActivity;
import com.nokia.z.LogManager;
import com.nokia.zwidget.MixedLayoutWidget;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Reacts to three actions: "start" logs apps newly seen among recent tasks, and the screen on and
 * off actions go to Snapshot.
 */
public class SnapshotService extends IntentService {

    private static final String TAG = SnapshotService.class.getName();

    public SnapshotService() {
        super("SnapshotService");
    }

    @Override
    public void onHandleIntent(Intent intent) {

        try {
            boolean changed = false;
           
            // getAction() is called before equals, so an intent with no action throws here and the
            // outer catch swallows it.
            if(intent.getAction().equals("start")){
                Context myContext = getApplicationContext();
                ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
                PackageManager pm  = getPackageManager();
                // Only the ten most recent tasks are read, so an app pushed out of that window
                // counts as new when it returns.
                final List<ActivityManager.RecentTaskInfo> recentTaskInfos = activityManager.getRecentTasks(10, 0);
                SharedPreferences snapshotPreferences = PreferenceManager.getDefaultSharedPreferences(myContext);
                // Null on the first run, so that pass only records the current process names and
                // logs nothing.
                Set<String> snapshotActions = snapshotPreferences.getStringSet("snapshot_actions", null);
                Set<String> newSnapshotActions = new HashSet<String>();
                for(ActivityManager.RecentTaskInfo taskInfo : recentTaskInfos){
                    try {
                    ResolveInfo ri = pm.resolveActivity(taskInfo.baseIntent,0);
                 
                    // Matching is by process name, so activities that share a process count as one
                    // entry.
                    if(snapshotActions !=null && !snapshotActions.contains(ri.activityInfo.processName)){
                        ApplicationItem rec = new ApplicationItem(ri.activityInfo.loadLabel(pm).toString(), ri.activityInfo.applicationInfo, ri.activityInfo, null);
                        ItemActivity entry = new ItemActivity("", null, rec, "snapshot");
                        LogManager.log(entry);
                        changed = true;
                    }
                    // Added whether or not it was logged, so the stored set always equals the
                    // processes found on this pass.
                    newSnapshotActions.add(ri.activityInfo.processName);
                    } catch (NullPointerException ex) {
                        // Tasks whose activity cannot be resolved are skipped
                    }
                }

                // Replaces the old set rather than merging into it. An app that leaves the recent
                // list is dropped and gets logged again when it reappears.
                SharedPreferences.Editor editor = snapshotPreferences.edit();
                editor.putStringSet("snapshot_actions", newSnapshotActions);
                editor.commit();

                // The widget is refreshed only when at least one event was logged.
                if(changed)
                    MixedLayoutWidget.requestUpdate(myContext);
                
            }else if(intent.getAction().equals(Intent.ACTION_SCREEN_ON)){
                Snapshot.schedule(getApplicationContext());
            }else if(intent.getAction().equals(Intent.ACTION_SCREEN_OFF)){
                Snapshot.cancelSchedule(getApplicationContext());
            }
        } catch (Exception e) {
            // Failures while taking a snapshot are ignored
        }

    }
}
