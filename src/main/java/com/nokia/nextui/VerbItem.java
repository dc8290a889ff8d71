/*
 * Represents a verb entry with its own flags and icon resource, identified by the SHA-1 hex of its
 * name followed by its flags.
 */
package com.nokia.nextui;

import android.content.Context;
import android.graphics.drawable.Drawable;

public final class VerbItem extends NextItem {

    private int iconRes;

    public VerbItem(final String name, final int flags, final int iconRes) {
        this.flags = flags;
        this.name = name;
        this.iconRes = iconRes;

        // Name "Call" with flags 16 hashes "Call16"; a null name is replaced by a fixed marker
        // string.
        final String IdData = (this.name != null ? this.name : "\0noVerb") + this.flags;

        try {
            this.hash = toHex(sha1(IdData));
        } catch (Exception e) {
        }
    }

    @Override
    public final Drawable getIcon(final Context context) {

        // An iconRes of -1 means no icon, so null is returned.
        return this.iconRes != -1 ? context.getResources().getDrawable(this.iconRes) : null;
    }

    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        } else if (o == null || getClass() != o.getClass()) {
            return false;
        } else {

            final NextItem that = (NextItem) o;
            return this.hash.equals(that.hash);
        }
    }
}
