package com.nokia.zwidget.smartlayout;

import android.content.Intent;
import android.content.res.Resources;
import android.os.IBinder;
import android.widget.RemoteViewsService;

import com.nokia.nextui.R;
import com.nokia.widget.LauncherWidgetProvider;

/**
 * A remote view service used to get views from a widget.
 * This is required when the widget shows a view that is part of a list.
 * 
 */
public class MixedLayoutWidgetService extends RemoteViewsService {
    private static final String TAG = MixedLayoutWidgetService.class.getName();   
    
    /**
     * Bind this service.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return super.onBind(intent);
    }

    /**
     * Creates the views factory; the item limit depends on the widget height. Horizontal scaling not supported.
     */
    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        Resources resources = getApplicationContext().getResources();
        // When no height extra is present, the widget_height2 resource is used, which falls into
        // the 8 item tier.
        int height = intent.getIntExtra(MixedLayoutWidget.EXTRA_WIDGET_HEIGHT, resources.getInteger(R.integer.widget_height2));
        
        // Tall widgets need more items; the preferred item count is read but not used
    	int itemLimit = 16;
    	intent.getIntExtra(LauncherWidgetProvider.PREFERRED_NUM_ITEMS_KEY, 16);
        // Tiers: below height1 gives 4 items, up to height2 gives 8, up to height3 gives 12, and
        // taller gives 16. Each row holds two items, so 16 items make 8 rows.
        if (height < resources.getInteger(R.integer.widget_height1)) {
        	itemLimit = 4;
        } else if (height <= resources.getInteger(R.integer.widget_height2)) {
        	itemLimit = 8;
        } else if (height <= resources.getInteger(R.integer.widget_height3)) {
        	itemLimit = 12;
        }

        LayoutItemProvider layoutItemProvider = new LayoutItemProvider(getApplicationContext(), itemLimit);
        // Items are loaded once, when the factory is created.
        layoutItemProvider.setItems(layoutItemProvider.loadItems());
        return new LayoutViewsFactory(getApplicationContext(), intent, layoutItemProvider);
    }

}
