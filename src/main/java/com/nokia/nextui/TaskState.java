/*
 * Tracks one-time tasks such as first run, tutorial and terms acceptance as flags in the default
 * shared preferences. setTaskCompleted and isTaskCompleted are inverses over the stored boolean.
 * markFirstRun uses them to start the contact import only once.
 */
package com.nokia.nextui;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.nokia.core.logger.ContactLookup;

public class TaskState {
    private static final String logTag = TaskState.class.getName();
    private static String firstRunKey = "firstRun";
    public static String tutorialKey = "tutorial";
    public static String tosKey = "TOS";

    public static void setTaskCompleted(Context context, String key, boolean completed) {
        if (NextUIMain.DEBUG_LOG)
            Log.d(logTag, "Marking task " + key + " completion state to " + completed);
     
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = settings.edit();
        
        // preferences store the inverted state, unset keys read as "not completed"
        editor.putBoolean(key, !completed);
        // commit writes synchronously, so the state is persisted before markFirstRun starts the
        // import.
        editor.commit();
        
    }

    public static void markFirstRun( Context applicationContext, boolean searchForContacts) {
        if (isTaskCompleted(applicationContext, firstRunKey)) {
            if (NextUIMain.DEBUG_LOG)
                Log.d(logTag, "This is not the first run");

            return;
        }

        // Marked completed before the import starts, so a later call returns early even if that
        // import has not finished.
        setTaskCompleted(applicationContext, firstRunKey, true);
        ContactLookup.startImport(applicationContext, searchForContacts);
    }

    public static boolean isTaskCompleted(Context context, String key) {
        boolean completed = true;
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        // A missing key reads as true, which isTaskCompleted reports as not completed.
        completed = settings.getBoolean(key, true);

        return !completed;
    }
}
