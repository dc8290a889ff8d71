/*
 * Builds one RemoteViews row for each ItemPair held by the LayoutItemProvider, for a collection
 * widget whose host calls getCount and getViewAt. Each row uses the pair's layoutId, switched to
 * its compact variant when the height passed in the intent is at or below widget_height2. It fills
 * in the names and icons of both sides and sets a fill-in intent on each half, which the host
 * merges with the pending intent template set by MixedLayoutWidget. The lifecycle callbacks do
 * nothing, so no callback here reloads the provider.
 */
package com.nokia.zwidget.smartlayout;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.nokia.nextui.ApplicationItem;
import com.nokia.nextui.NextItem;
import com.nokia.nextui.R;
import com.nokia.widget.LauncherWidgetProvider;
import com.nokia.widget.WidgetItem;

/*
 * Populates the views for each item in the widget.
 */
public class LayoutViewsFactory implements RemoteViewsService.RemoteViewsFactory {
    private Context context = null;
    private LayoutItemProvider itemProvider;
    private int widgetId;
    private int widgetHeight;
    
    @SuppressWarnings("unused")
    private static final String TAG = LayoutViewsFactory.class.getName();

    public LayoutViewsFactory(Context context, Intent intent, LayoutItemProvider itemProvider) {
        this.context = context;
        this.widgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
    	// Falls back to 38 when the extra is absent; the value only decides between normal and
    	// compact layouts in getViewAt.
    	this.widgetHeight = intent.getIntExtra(MixedLayoutWidget.EXTRA_WIDGET_HEIGHT, 38);
        this.itemProvider = itemProvider;
    }

    /**
     * Replaces only the first space with a line break, so "Anna Maria Lee" becomes "Anna\nMaria
     * Lee"; a name with no space, or one starting with a space, comes back unchanged.
     */
    private static String wrapAtSpace(String name) {
        int idx = name.indexOf(" ");
        if (idx > 0) {
            name = name.substring(0, idx) + "\n" + name.substring(idx+1);
        }
        return name;
    }
    
    @Override
    public int getCount() {
        return itemProvider.getSize();
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, and hasStableIds below reports them as stable.
        return position;
    }

    @Override
    public RemoteViews getLoadingView() {
        // Returning null lets the host show its default loading view.
        return null;
    }

    // This is called whenever a view is created, similar to getView() in a list/grid/gallery
    @Override
    public RemoteViews getViewAt(int position) {
        ItemPair pair = itemProvider.getItem(position);
        WidgetItem first = pair.first;
        WidgetItem second = pair.second;
        String packageName = context.getPackageName();
        
        int id = pair.layoutId;
        // short widgets use the compact variant of each layout
        if (widgetHeight <= context.getResources().getInteger(R.integer.widget_height2)) {
           // Each of the five layouts that ItemPair can assign has a compact twin; any other id is
           // kept unchanged.
           switch(id) {
        	case R.layout.mixed_app_layout: 
        		id = R.layout.mixed_app_layout2;
        		break;
        	case R.layout.mixed_app_right:
        		id = R.layout.mixed_app_right2;
        		break;
        	case R.layout.mixed_app_left:
        		id = R.layout.mixed_app_left2;
        		break;
        	case R.layout.mixed_layout:
        		id = R.layout.mixed_layout2;
        		break;
        	case R.layout.contact_number_layout:
        		id = R.layout.contact_number_layout2;
        		break;
            }        	
        }

        RemoteViews itemView = new RemoteViews(packageName, id);
        // Only contact names are wrapped at the first space; LEFT and BOTH mean the first item is
        // a ContactWidgetItem.
        if (pair.getType() == ItemPair.LEFT || pair.getType() == ItemPair.BOTH) {
            itemView.setTextViewText(R.id.firstItemName, wrapAtSpace(first.getName()));
        } else {
            itemView.setTextViewText(R.id.firstItemName, first.getName());
        }
        // RIGHT and BOTH mean the second item is a contact.
        if (pair.getType() == ItemPair.RIGHT || pair.getType() == ItemPair.BOTH) {
            itemView.setTextViewText(R.id.secondItemName, wrapAtSpace(second.getName()));
        } else {
            itemView.setTextViewText(R.id.secondItemName, second.getName());
        }
        Bitmap bitmap = null;

        bitmap = first.getIcon();
        if (bitmap != null) {
            itemView.setImageViewBitmap(R.id.firstItemImage, bitmap);
        } else {
            // A missing icon is replaced by the ic_stub drawable.
            itemView.setImageViewResource(R.id.firstItemImage, R.drawable.ic_stub);
        }

        bitmap = second.getIcon();
        if (bitmap != null) {
            itemView.setImageViewBitmap(R.id.secondItemImage, bitmap);
        } else {
            itemView.setImageViewResource(R.id.secondItemImage, R.drawable.ic_stub);
        }

        NextItem target1 = pair.first.getTarget();
        // Each half gets its own fill-in intent built from its item; the host merges it with the
        // template, so a tap on firstLayout or secondLayout launches that half's item.
        Intent fillInIntent = pair.first.toIntent();

        fillInIntent.putExtra(MixedLayoutWidget.EXTRA_WIDGET_CLASS, MixedLayoutWidget.WIDGET_CLASS_NAME);
        fillInIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        // The target travels as JSON under NEXT_ITEM_KEY, and app targets also add their package
        // and activity names taken from activityInfo.
        fillInIntent.putExtra(LauncherWidgetProvider.NEXT_ITEM_KEY, target1.toJson2());
        if (target1 instanceof ApplicationItem) {
            ApplicationItem ai = (ApplicationItem) target1;
            fillInIntent.putExtra(LauncherWidgetProvider.APP_PACKAGE_NAME_KEY, ai.activityInfo.applicationInfo.packageName);
            fillInIntent.putExtra(LauncherWidgetProvider.APP_ACTIVITY_NAME_KEY, ai.activityInfo.name);
        }

        itemView.setOnClickFillInIntent(R.id.firstLayout, fillInIntent);

        NextItem target2 = pair.second.getTarget();
        // Reassigning the variable creates a fresh intent, so the first half's intent, already
        // passed to setOnClickFillInIntent, is not touched.
        fillInIntent = pair.second.toIntent();
        fillInIntent.putExtra(MixedLayoutWidget.EXTRA_WIDGET_CLASS, MixedLayoutWidget.WIDGET_CLASS_NAME);
        fillInIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        fillInIntent.putExtra(LauncherWidgetProvider.NEXT_ITEM_KEY, target2.toJson2());

        if (target2 instanceof ApplicationItem) {
            ApplicationItem ai = (ApplicationItem) target2;
            fillInIntent.putExtra(LauncherWidgetProvider.APP_PACKAGE_NAME_KEY, ai.activityInfo.applicationInfo.packageName);
            fillInIntent.putExtra(LauncherWidgetProvider.APP_ACTIVITY_NAME_KEY, ai.activityInfo.name);
        }
        itemView.setOnClickFillInIntent(R.id.secondLayout, fillInIntent);

        return itemView;
    }

    @Override
    public int getViewTypeCount() {
        // This counts five layouts per height class; widgetHeight is fixed for each factory, so
        // one factory uses at most these five.
        return 5;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onDataSetChanged() {

    }

    @Override
    public void onDestroy() {

    }
}
