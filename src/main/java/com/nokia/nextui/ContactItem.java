/*
 * Holds a contact with its lookup key and lists of emails, phone numbers and addresses. Its
 * identity is the SHA-1 hex of a prefix plus the lookup key. It crosses process boundaries as a
 * Parcelable: writeToParcel and the Parcel constructor must write and read the same fields in the
 * same order, and CREATOR ties the two together. A cached bitmap icon can be set; getIcon returns
 * it, or a default drawable when none is set.
 */
package com.nokia.nextui;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ContactItem extends NextItem implements Parcelable {
    public String lookupKey;

    public List<String> emails = new ArrayList<String>();

    public List<String> phoneNumbers = new ArrayList<String>();

    public List<String> addresses = new ArrayList<String>();

    /**
     * The icon is not written to the Parcel, so it is lost across it; nor to the JSON of toJson2.
     */
    private transient BitmapDrawable icon = null;

    /**
     * Leaves hash null until refreshHash is called.
     */
    public ContactItem() {

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; the hash is copied, not
     * recomputed.
     */
    public ContactItem(Parcel source) {
        this.name = source.readString();
        this.flags = source.readInt();
        this.lookupKey = source.readString();
        source.readList(this.emails, null);
        source.readList(this.phoneNumbers, null);
        source.readList(this.addresses, null);

        this.hash = source.readString();
    }

    /**
     * Only the lookup key feeds the hash, so the name has no effect on equality.
     */
    public ContactItem(String name, String lookupKey) {
        this.name = name;
        this.lookupKey = lookupKey;
        refreshHash();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int i) {
        dest.writeString(this.name);
        dest.writeInt(this.flags);
        dest.writeString(this.lookupKey);
        dest.writeList(this.emails);
        dest.writeList(this.phoneNumbers);
        dest.writeList(this.addresses);
        dest.writeString(this.hash);

    }

    @Override
    public final Drawable getIcon(final Context context) {
        if (icon != null)
            return icon;

        return context.getResources().getDrawable(R.drawable.ic_default);
    }

    public final void setIcon(BitmapDrawable icon) {
        this.icon = icon;
    }

    public final boolean hasIcon() {
        return this.icon != null;
    }

    /**
     * Must be called again after lookupKey changes, since equals and hashCode compare the stored
     * hash.
     */
    public final void refreshHash() {
        final String IdData = "NextItemContact" + this.lookupKey;

        try {
            this.hash = toHex(sha1(IdData));
        } catch (Exception e) {
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        ContactItem that = (ContactItem) o;

        return this.hash.equals(that.hash);
    }

    public static final Parcelable.Creator<ContactItem> CREATOR = new ContactCreator();
}
