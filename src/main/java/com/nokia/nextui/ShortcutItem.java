/*
 * Represents a saved action on a contact, such as texting, calling or emailing. Its identity is
 * the SHA-1 hex of a prefix plus contact key, action and data, so the display name has no effect
 * on equality. The action string fixes the flags at construction. getIcon resolves the contact
 * through the ranker's item map to load its photo, and fromJson rebuilds a shortcut from JSON with
 * Gson.
 */
package com.nokia.nextui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.google.gson.Gson;
import com.nokia.launcher.FavoritesHelper;
import com.nokia.ranker.BaseRanker;

public class ShortcutItem extends NextItem {
    private final static String logTag = ShortcutItem.class.getName();

    public String contactKey;
    public String action;
    public String data;

    public ShortcutItem(String name, String contactKey, String action, String data) {
        // action must not be null, since it is compared with equals; an unrecognised action leaves
        // flags at 0.
        if (action.equals("Text")) {
            this.flags = 288;
        } else if (action.equals("Call")) {
            this.flags = 272;
        } else if (action.equals("Email")) {
            this.flags = 384;
        } else {
            this.flags = 0;
        }

        this.name = name;
        this.contactKey = contactKey;
        this.action = action;
        this.data = data;

        final String IdData = "NextItemShortcut" + this.contactKey + this.action + this.data;
        try {
            this.hash = toHex(sha1(IdData));
        } catch (Exception e) {
        }
    }

    public static ShortcutItem fromJson(String jsonString) {
        final Gson gson = new Gson();
        ShortcutItem shortcut = null;
        try {
            // Gson does not run this constructor, so flags and hash come from the JSON as written
            // rather than being recomputed.
            shortcut = gson.fromJson(jsonString, ShortcutItem.class);
        } catch (Exception e) {
            if (NextUIMain.DEBUG_LOG)
                Log.d(logTag, e.getMessage());
            shortcut = null;
        }

        return shortcut;
    }

    @Override
    public final Drawable getIcon(final Context context) {
        Drawable drawable = null;

        NextItem item = BaseRanker.itemsById.get(this.contactKey);
        ContactItem contact = null;
        if (item != null && item instanceof ContactItem) {
            contact = (ContactItem) item;
        }

        // Without a key, or without a ContactItem under it, the result is null; a contact with no
        // stored photo gets the default drawable.
        if (this.contactKey != null && !this.contactKey.isEmpty() && contact != null) {
            Bitmap iconBmp = FavoritesHelper.loadContactPhoto(context, contact.lookupKey);
            if (iconBmp == null) {
                drawable = context.getResources().getDrawable(R.drawable.ic_default);
            } else {
                drawable = new BitmapDrawable(context.getResources(), iconBmp);
            }
        }

        return drawable;
    }
    
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ShortcutItem that = (ShortcutItem) o;

        return this.hash.equals(that.hash);
    }
}
