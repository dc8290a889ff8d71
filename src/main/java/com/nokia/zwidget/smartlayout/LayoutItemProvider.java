package com.nokia.zwidget.smartlayout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.nokia.launcher.FavoritesHelper;
import com.nokia.nextui.ApplicationItem;
import com.nokia.nextui.ContactItem;
import com.nokia.nextui.NextItem;
import com.nokia.nextui.R;
import com.nokia.nextui.ShortcutItem;
import com.nokia.nextui.TaskState;
import com.nokia.ranker.BaseRanker;
import com.nokia.z.source.DataSourceManager;
import com.nokia.widget.WidgetItem;
import com.nokia.widget.WidgetService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

/**
 * A widget item provider that loads ranked items and pairs them up.
 * Used by widgets, as these items fill up rows of two items each and need to be displayed in pairs.
 */
public class LayoutItemProvider {
    private static final String TAG = LayoutItemProvider.class.getName();
    
    private Context context;
    private ArrayList<ItemPair> items = new ArrayList<ItemPair>();
    private int itemLimit;    
    
    // ranked list of items
    private BaseRanker dataSource = null;

    /**
     * Creates an item provider.
     * @param context
     * @param itemLimit Each widget has a limit to the number of items it can display.
     */
    public LayoutItemProvider(Context context, int itemLimit) {
        this.context  = context;
        this.itemLimit = itemLimit;
        
        // Sets up the shared data source manager only when it has not been set up yet.
        if (DataSourceManager.getInstance() == null) {
            DataSourceManager.init(this.context);
            DataSourceManager.getInstance().initSources();
        }
        
        if (dataSource == null) {
            dataSource = BaseRanker.getInstance(this.context, true);
        }
        // Marks the first run each time a provider is built.
        TaskState.markFirstRun(this.context, true);
    }

    public final int getSize() {
        return items.size();
    }

    public final ItemPair getItem(int index) {
        return items.get(index);
    }

    public final void setItems(Collection<ItemPair> items) {
        if (items != null) {
            // The list is replaced unless it already holds exactly the new pairs.
            if (this.items.size() != items.size() || !this.items.containsAll(items)) {
                this.items.removeAll(this.items);
                this.items.addAll(items);
            }
        }
    }

    public final Collection<ItemPair> loadItems() {
        // empty until the ranked items come, so a failure before that trims and pairs nothing
        ArrayList<WidgetItem> widgetItems = new ArrayList<WidgetItem>();

        try {
            // favorite titles
            Set<String> favoriteTitles = FavoritesHelper.getFavoriteTitles(context);
            
            // go directly to dataSource: load the top 2n
            int rankCount = itemLimit << 1;
            List<NextItem> suggestions = 
                dataSource.rank(rankCount <= 0 ? 0 : rankCount, null, "", new ItemTypeFilter());

            // generate appropriate items
            for (NextItem suggestion : suggestions) {
                @SuppressWarnings("deprecation") Drawable drawable = 
                	context.getResources().getDrawable(R.drawable.widget_default_image);
                Bitmap bitmap = null;
                // The default image is kept when the item has no icon.
                if (suggestion.getIcon(context) != null) {
                    drawable = suggestion.getIcon(context);
                }

                if (suggestion instanceof ContactItem || suggestion instanceof ShortcutItem) {
                    bitmap = null;
                    if (suggestion != null) {
                        if (suggestion instanceof ContactItem) {
                            String key = ((ContactItem) suggestion).lookupKey;
                            bitmap = FavoritesHelper.loadDisplayPhoto(context, key);
                        } else if (suggestion instanceof ShortcutItem) {
                            ContactItem c = (ContactItem) BaseRanker.itemsById.get(((ShortcutItem) suggestion).contactKey);

                            if (c != null) {
                                bitmap = FavoritesHelper.loadDisplayPhoto(context, c.lookupKey);
                            }
                        }
                    }
                } else {
                    // app icons may be adaptive, not bitmaps: drawn into one
                    bitmap = WidgetService.toBitmap(drawable);
                }
                if (suggestion instanceof ApplicationItem) {
                    // Apps that are already favourites are left out.
                    if (favoriteTitles.contains(suggestion.name)) {
                    	continue;
                    }
                    widgetItems.add(
                		new com.nokia.widget.AppWidgetItem(
                				suggestion.name,
                				bitmap, 
                                ((ApplicationItem) suggestion).applicationInfo,
                                suggestion));
                } else if (suggestion instanceof ContactItem) {
                    // contacts are not shown
                } else if (suggestion instanceof ShortcutItem) {
                    // Shortcuts are sorted by the prefix of their name. If none of the prefixes
                    // match, the shortcut is dropped; a name shorter than the prefix matches none.
                    if (((ShortcutItem) suggestion).name.regionMatches(true, 0, "Call", 0, 4)) {
                        widgetItems.add(
                            new com.nokia.widget.ContactWidgetItem(
                            		suggestion.name, 
                            		bitmap, 
                            		((ShortcutItem) suggestion).data, 
                                    "CALL_NUMBER", 
                                    suggestion));
                    } else if (((ShortcutItem) suggestion).name.regionMatches(true, 0, "Text", 0, 4)) {
                        widgetItems.add(new com.nokia.widget.ContactWidgetItem(
                        		suggestion.name, 
                        		bitmap, 
                        		((ShortcutItem) suggestion).data, 
                                "SMS_NUMBER", 
                                suggestion));
                    } else if (((ShortcutItem) suggestion).name.regionMatches(true, 0, "Email", 0, 5)) {
                        widgetItems.add(new com.nokia.widget.ContactWidgetItem(
                                suggestion.name, 
                                bitmap, 
                                ((ShortcutItem) suggestion).data, 
                                "EMAIL", 
                                suggestion));
                    }
                }
            }
        } catch (NullPointerException npe) {
            // keep the items loaded so far
        }
        // trim down
        while (widgetItems.size() > itemLimit) {
            widgetItems.remove(widgetItems.size() - 1);
        }
        // pair and return
        // An odd item that is left at the end gets no pair and is dropped.
        return ItemPair.pairItems(widgetItems);
    }
}
