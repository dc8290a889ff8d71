/*
 * Accumulates seed statistics from logged activities. These are per-type interaction counts keyed
 * by contact id, an ordered list of recently used application ids, and favorite application ids
 * keyed by home-screen grid position. Each seedAggregate call handles one LogEntry, whose activity
 * must be a DataActivity. A call counts toward "Call", "Email" and the null all-types bucket, and
 * an SMS toward "Text", "Email" and null.
 */
package com.nokia.ranker;

import android.util.Log;
import android.util.SparseArray;

import com.nokia.nextui.ApplicationItem;
import com.nokia.nextui.ContactItem;
import com.nokia.nextui.DataActivity;
import com.nokia.nextui.LogEntry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class AggregateSeeder {
    private final static String logTag = AggregateSeeder.class.getName();
    
    // counts of entries (recent calls, etc.) by type
    Map<String, Map<String, Integer>> countsByType = new HashMap<String, Map<String, Integer>>();
    // list of recent tasks (applications used)
    List<String> recentTaskLabels = new ArrayList<String>();
    // favorites (indexed by position, not by name)
    SparseArray<String> favoriteTitles = new SparseArray<String>();

    /**
     * Creates one count map for each search type plus one under the null key, which HashMap
     * permits. countEntry looks the map up without a null check, so every type it is given needs
     * one here.
     */
    AggregateSeeder() {
        for (String type : RankerUtils.searchTypes) {
            countsByType.put(type, new HashMap<String, Integer>());
        }
        countsByType.put(null, new HashMap<String, Integer>());
    }

    /**
     * Counts only entries that have an "id". The key is the id of a ContactItem built from "name"
     * and "id", so an entry without "name" throws and is logged instead of counted.
     */
    private void countEntry(JSONObject entry, String type) {
        if (entry.has("id")) {
            try {
                String id = new ContactItem(
                        entry.getString("name"),
                        entry.getString("id")).getId();
                Map<String, Integer> counts = countsByType.get(type);
                int count = 0;
                if (counts.containsKey(id)) {
                    count = counts.get(id);
                }
                // A first sighting stores 1, and each repeat adds one.
                counts.put(id, count + 1);
            } catch (JSONException ex) {
                Log.e(logTag, "error with JSON: " + entry);
            }
        }
    }

    public final void seedAggregate(LogEntry item) {
        // The cast assumes every seeded activity is a DataActivity.
        DataActivity activity = (DataActivity) item.activity;
        Log.i(logTag, "seed aggregate: " + activity);

        if (activity.type.equals("Call")) {
            countEntry(activity.data, "Call");
            countEntry(activity.data, "Email");
            countEntry(activity.data, null);
        } else if (activity.type.equals("Sms")) {
            countEntry(activity.data, "Text");
            countEntry(activity.data, "Email");
            countEntry(activity.data, null);
        } else if (activity.type.equals("RecentTask")) {
            JSONObject obj = activity.data;
            try {
                String label = obj.getString("label");
                // One fixed label is excluded from the recent-task list.
                if (!label.equals("NAU Launcher")) {
                    String id = new ApplicationItem(label).getId();
                    // Appended in arrival order; repeats of the same application are kept.
                    recentTaskLabels.add(id);
                }
            } catch (JSONException ex) {
                Log.e(logTag, "error with JSON: " + obj);
            }
        } else if (activity.type.equals("Favorite")) {
            JSONObject obj = activity.data;
            try {
                int container = obj.getInt("container");
                int screen = obj.getInt("screen");
                int x = obj.getInt("cellX");
                int y = obj.getInt("cellY");
                // Treats each screen as a four-by-four grid. For example, screen 1, cellY 2, cellX
                // 3 gives (4 + 2) * 4 + 3 = 27. Positions stay distinct only while cellX and cellY
                // lie between 0 and 3.
                int pos = (screen * 4 + y) * 4 + x;
                // Only favorites in container -100 are stored; others are ignored.
                if (container == -100) {
                    Log.i(logTag, "adding the favorite: " + obj);
                    String id = new ApplicationItem(obj.getString("title")).getId();
                    // A later favorite at the same position replaces the earlier one.
                    favoriteTitles.put(pos, id);
                }
            } catch (JSONException ex) {
                Log.e(logTag, "error with JSON: " + obj);
            }
        } else if (activity.type.equals("Bookmark")) {
            // nothing to aggregate for bookmarks
        } else if (activity.type.equals("Search")) {
            // nothing to aggregate for searches
        }
    }

}
