package com.nokia.widget;

import android.content.Intent;
import android.graphics.Bitmap;

import com.nokia.nextui.NextItem;

/**
 * An item shown in a widget: its label, its icon and the ranked item behind it. toIntent gives the
 * fill-in intent that WidgetActionerActivity reads when the item is clicked.
 */
public abstract class WidgetItem {
    private final String name;
    private final Bitmap icon;
    private final NextItem target;

    protected WidgetItem(String name, Bitmap icon, NextItem target) {
        this.name = name;
        this.icon = icon;
        this.target = target;
    }

    public final String getName() {
        return name;
    }

    public final Bitmap getIcon() {
        return icon;
    }

    public final NextItem getTarget() {
        return target;
    }

    public abstract Intent toIntent();
}
