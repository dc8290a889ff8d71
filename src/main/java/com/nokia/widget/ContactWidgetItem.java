package com.nokia.widget;

import android.content.Intent;
import android.graphics.Bitmap;

import com.nokia.nextui.NextItem;

/**
 * A contact action in a widget: a click calls, texts or writes to data, as extraKey (CALL_NUMBER,
 * SMS_NUMBER or EMAIL) tells WidgetActionerActivity.
 */
public class ContactWidgetItem extends WidgetItem {
    private final String data;
    private final String extraKey;

    public ContactWidgetItem(String name, Bitmap icon, String data, String extraKey, NextItem target) {
        super(name, icon, target);
        this.data = data;
        this.extraKey = extraKey;
    }

    @Override
    public Intent toIntent() {
        return new Intent().putExtra(extraKey, data);
    }
}
