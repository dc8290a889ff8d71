/*
 * Gathers past activity into DataActivity lists for seeding. Call-log rows, SMS from the sent and
 * inbox boxes, and recent tasks are each turned into JSON and tagged "Call", "Sms" or
 * "RecentTask". The call and SMS queries reuse ContactLookup's context, selection and arguments,
 * so ContactLookup.startImport must have run first. Phone numbers are enriched with a contact id,
 * and SMS also with a display name. The instance fields are only set by the constructors; the
 * static importers do not use them.
 */
package com.nokia.core.logger;

import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CallLog;
import android.util.Log;

import com.nokia.nextui.DataActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class LogImporter {
    public final byte[] data;
    public final Map<String, String> extras;
    public final boolean urgent;

    /**
     * Defaults urgent to false.
     */
    public LogImporter(byte[] data, Map<String, String> extras) {
        this(data, extras, false);
    }

    public LogImporter(byte[] data, Map<String, String> extras, boolean urgent) {
        this.data = data;
        this.extras = extras;
        this.urgent = urgent;
    }

    /**
     * Converts every call-log row matching the 14-day selection. Each row costs one contact
     * lookup, so the logged duration grows with the number of calls.
     */
    public static Collection<DataActivity> importCallLog() {
        List<JSONObject> result = new ArrayList<JSONObject>();
        
        long startTime=System.currentTimeMillis();
        
        ContentResolver cr = ContactLookup.context.getContentResolver();
        
        // A null sort order leaves the row order to the provider.
        Cursor cursor = cr.query(CallLog.Calls.CONTENT_URI, null, ContactLookup.selection, ContactLookup.selectionArgs, null, null);

        if(cursor != null) {
            if(cursor.moveToFirst() == true) {
                do {
                    JSONObject node = BaseLogger.cursorToJson(cursor);
                    try {
                        // If "number" is absent, getString throws and the entry is still added,
                        // just without an "id".
                        String contactId = ContactLookup.lookupContactId(node.getString("number"));
                        if (contactId != null) {
                            node.put("id", contactId);
                        }
                    } catch (JSONException e) {
                        // the entry is kept without a contact id
                    }

                    result.add(node);
                } 
                while(cursor.moveToNext() == true);
            }
            
            cursor.close();
        }

        long dur = System.currentTimeMillis() - startTime;

        // Logs under ContactLookup's tag.
        Log.i(ContactLookup.logTag, "Imported call log in " + dur + "ms");
        
        
        List<DataActivity> activities = new ArrayList<DataActivity>();
        
        for (JSONObject we : result) {
            activities.add(new DataActivity("Call", we));
        }
        return activities;
    }

    /**
     * Asks for up to 20 recent tasks and resolves each task's base intent to an activity. Only
     * that activity's label is recorded. Tasks whose intent resolves to nothing are left out.
     */
    public static Collection<DataActivity> importRecentTasks() {
        ActivityManager activityManager = (ActivityManager)ContactLookup.context.getSystemService(Context.ACTIVITY_SERVICE);
        
        PackageManager packageManager = ContactLookup.context.getPackageManager();
        List<ActivityManager.RecentTaskInfo> recentTasks = activityManager.getRecentTasks(20, 0);

        List<JSONObject> result = new ArrayList<JSONObject>();
        for (ActivityManager.RecentTaskInfo taskInfo : recentTasks) {
            ResolveInfo activity = packageManager.resolveActivity(taskInfo.baseIntent, 0);

            if (activity != null) {
                try {
                    JSONObject obj = new JSONObject();
                    // Only the label is stored, so two tasks of the same app give two identical
                    // entries.
                    obj.put("label", activity.activityInfo.loadLabel(packageManager).toString());
                    result.add(obj);
                } catch (JSONException ex) {
                    // the task is skipped
                }
            }
        }

        List<DataActivity> activities = new ArrayList<DataActivity>();
        for (JSONObject we : result) {
            activities.add(new DataActivity("RecentTask", we));
        }

        return activities;
    }

    /**
     * Queries the sent box and then the inbox with a fixed projection and the shared 14-day
     * selection, converting every row. Each message costs two contact lookups on its address, one
     * for the name and one for the id.
     */
    public static Collection<DataActivity> importSms() {
        List<JSONObject> result = new ArrayList<JSONObject>();
        
        String [] projection = new String [] {
                "address", "person", "date", "read", "type", "seen"
        };

        // Sent messages come first in the result, followed by received ones.
        String [] boxes = new String [] { "sent", "inbox" };

        for (String m : boxes) {
            Cursor cursor = ContactLookup.context.getContentResolver().query(Uri.parse("content://sms/" + m), projection, ContactLookup.selection, ContactLookup.selectionArgs, null);
            if(cursor != null) {
                // A fresh cursor sits before the first row, so moveToNext also visits row one; an
                // empty box adds nothing.
                while(cursor.moveToNext() == true) {
                    JSONObject node = BaseLogger.cursorToJson(cursor);
                    try {
                        // If "address" is absent, the throw skips both the name and the id, but
                        // the message is still added below.
                        String name = ContactLookup.lookupDisplayName(node.getString("address"));
                        if(name != null) {
                            node.put("name", name);
                        }

                        String contactId = ContactLookup.lookupContactId(node.getString("address"));
                        if (contactId != null) {
                            node.put("id", contactId);
                        }
                    }
                    catch (JSONException e) {
                        // the message is kept without contact data
                    }
                    result.add(node);
                }
    
                cursor.close();
            }
        }

        List<DataActivity> activities = new ArrayList<DataActivity>();
        for (JSONObject we : result) {
            activities.add(new DataActivity("Sms", we));
        }

        return activities;
    }
}
