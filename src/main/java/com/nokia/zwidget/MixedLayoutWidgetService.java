package com.nokia.zwidget;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.IBinder;
import android.widget.RemoteViewsService;

import com.nokia.zwidget.smartlayout.LayoutItemProvider;
import com.nokia.zwidget.smartlayout.LayoutViewsFactory;

/**
 * Builds the factory that supplies list items, sizing the item count to the widget height.
 */
public class MixedLayoutWidgetService extends RemoteViewsService {

    private static final String TAG = MixedLayoutWidgetService.class.getName();

    @Override
    public IBinder onBind(Intent intent) {
        return super.onBind(intent);
    }

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {

        final Context context = getApplicationContext();
        final Resources resources = context.getResources();
        final int numItems;
        // If no height is passed, the height_12 value is used, which gives eight items.
        final int heightInDp = intent.getIntExtra(MixedLayoutWidget.widgetHeightKey, resources
            .getInteger(R.integer.height_12));
        // This value is read but plays no part in the count below.
        final int preferredNumItems = intent.getIntExtra(MixedLayoutWidget.preferredNumItemsKey, 16) ;
        // The number of items shown depends on the widget height
        if (heightInDp < resources.getInteger(R.integer.height_41)) {
            numItems = 4;
        } else if (heightInDp <= resources.getInteger(R.integer.height_12)) {
            numItems = 8;
        } else if (heightInDp <= resources.getInteger(R.integer.height_21)) {
            numItems = 12;
        } else {
            numItems = 16;
        }
        
        // Items are loaded here, once, when the factory is created, not each time the view
        // refreshes.
        LayoutItemProvider itemLoader = new LayoutItemProvider(context, numItems);
        itemLoader.setItems(itemLoader.loadItems());
        return new LayoutViewsFactory(getApplicationContext(), intent, itemLoader);
    }

}
