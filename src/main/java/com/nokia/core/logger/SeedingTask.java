/*
 * Runs one seeding pass. It collects call, SMS, recent-task and favorite activities into a single
 * list and posts that list on the event bus as one event. The finally block always records
 * "SeedingDone" in the default preferences, even when an importer throws. It also asks the ranker
 * to refresh once the tutorial task is completed. ContactLookup.context must already be set.
 */
package com.nokia.core.logger;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.nokia.nextui.LoggedActivity;
import com.nokia.nextui.EventBus;
import com.nokia.nextui.TaskState;
import com.nokia.ranker.BaseRanker;

import java.util.ArrayList;
import java.util.List;

final class SeedingTask implements Runnable {
    @Override
    public final void run() {
        try {
            List<LoggedActivity> activities = new ArrayList<LoggedActivity>();

            activities.addAll(LogImporter.importCallLog());

            activities.addAll(LogImporter.importSms());

            activities.addAll(LogImporter.importRecentTasks());

            activities.addAll(FavoritesLoader.loadFavorites());

            EventBus.post(activities);

        } catch (Exception ex) {
            // Any failure drops the whole batch, so nothing is posted, but the finally block still
            // marks seeding as done.
            return;
        } finally {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ContactLookup.context);
            // commit writes the flag synchronously before the refresh check.
            prefs.edit().putBoolean("SeedingDone", true).commit();

            if(TaskState.isTaskCompleted(ContactLookup.context, TaskState.tutorialKey)) {
                BaseRanker.refresh(false, false);
            }
        }
    }

}
