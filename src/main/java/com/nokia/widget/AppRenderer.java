package com.nokia.widget;

import android.content.Context;
import android.widget.RemoteViews;

/**
 * Shows the item's icon, or the stub image when it has none, and its name.
 */
public class AppRenderer implements ItemRenderer {

    @Override
    public RemoteViews render(Context context, WidgetItem item, int itemLayoutId) {
        RemoteViews view = new RemoteViews(context.getPackageName(), itemLayoutId);
        view.setTextViewText(R.id.item_name, label(item.getName()));
        if (item.getIcon() != null) {
            view.setImageViewBitmap(R.id.item_image, item.getIcon());
        } else {
            view.setImageViewResource(R.id.item_image, R.drawable.ic_stub);
        }
        return view;
    }

    protected String label(String name) {
        return name;
    }
}
