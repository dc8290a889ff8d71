package com.nokia.launcher;

import android.content.Context;

import com.nokia.nextui.ApplicationItem;
import com.nokia.nextui.NextItem;
import com.nokia.z.source.DataSourceManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Class for associating favorites from stock home screen to
 * applications using the naming of the activities. Used for
 * placing favorites on correct positions.
 */
public final class AppMatcher {
    private Hashtable<String, ApplicationItem> entriesByName = new Hashtable<String, ApplicationItem>();
    
    /**
     * Constructor. Populates entriesByName.
     */
    public AppMatcher() {
        loadItems();
    }

    /**
     * Gets list of application items that 
     * "contain" all specified titles for activity names.
     * @param titles List of titles.
     * @return List of application items.
     */
    private Set<ApplicationItem> matchTitles(Set<String> titles) {
        // LinkedHashSet keeps the order of the titles in the result, and an item matched twice
        // appears once.
        Set<ApplicationItem> res = new LinkedHashSet<ApplicationItem>();
        ApplicationItem ai = null;
        
        for (String title: titles){
            // Only the first item whose activity name contains the title is taken. Hashtable key
            // order decides which one that is when several match.
            for (String key: entriesByName.keySet()){
                ai = entriesByName.get(key);
                if (ai != null && ai.activityInfo != null && ai.activityInfo.name != null
                    && ai.applicationInfo != null && ai.applicationInfo.packageName != null)
                    if (ai.activityInfo.name.contains(title)){
                        // Items whose package name contains "beta" never match. The scan then goes
                        // on to other keys.
                        if (ai.applicationInfo.packageName.contains("beta")){
                            // skipping application
                            continue;
                        }
                            
                        res.add(ai);
                        break;
                    }
            }
        }
        
        return res;
    }
    
    /**
     * Populates entriesByName by reading application 
     * items from {@link DataSourceManager}.
     */
    private void loadItems(){
        List<NextItem> items = new ArrayList<NextItem>();
        List<NextItem> apps = DataSourceManager.getInstance().getItemsOfType(1);
        items.addAll(apps);
        
        for(NextItem item: items){
            if (item instanceof ApplicationItem){
                // Items are keyed by name, so a later item with the same name replaces an earlier
                // one.
                entriesByName.put(item.name, (ApplicationItem)item);
            }
        }
    }
    
    /**
     * Selects application items for provided list of favorites.
     * Favorites can be either packagename/activity or activities.
     * 
     * @param context
     *            Application task's context.
     * @param items
     *            List of favorites.
     * @return Set of matched application items.
     */
    public Set<ApplicationItem> selectApps(Context context, Set<String> items) {
        ApplicationItem info;
        Set<ApplicationItem> res = new LinkedHashSet<ApplicationItem>();

        if (items != null && items.size() > 0) {
            for (String item : items) {
                if (item != null) {
                    entries: for (String key : entriesByName.keySet()) {
                        info = entriesByName.get(key);
                        // matching shortened class name/package
                        if (info != null && info.applicationInfo != null && info.applicationInfo.packageName != null
                              && info.activityInfo != null && info.activityInfo.name != null){
                      // removing package name prefix
                            String clsShort = info.activityInfo.name.replace(info.applicationInfo.packageName, "");
                            
                            // check for full package and activity name
                            if (item.contains(info.applicationInfo.packageName) 
                                    && item.contains(clsShort)){
                                
                                res.add(info);
                                break entries;
                            }
                            // for yahoo mail we are fixing package
                            if (item.contains(info.applicationInfo.packageName) 
                                    && item.contains("yahoo.mobile.client.android.mail")){
                                
                                res.add(info);
                                break entries;
                            }
                        }
                    }
                }
            }
        }
        // If any favorite went unmatched, or two favorites mapped to the same item, all matches
        // are dropped and the default list from the resource array is used instead.
        if (items == null || items.size() == 0 || res.size() != items.size()){
            // string array resource with the default favorite activities
            String[] titles = context.getResources().getStringArray(2131099648);
            res = matchTitles(new LinkedHashSet<String>(Arrays.asList(titles)) );
        }
        return res;
    }
}
