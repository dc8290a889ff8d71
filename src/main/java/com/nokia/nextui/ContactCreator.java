/*
 * Rebuilds ContactItem objects through ContactItem's Parcel constructor and supplies typed arrays,
 * serving as ContactItem.CREATOR.
 */
package com.nokia.nextui;

import android.os.Parcel;
import android.os.Parcelable;

final class ContactCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel source) {
        return new ContactItem(source);
    }
    @Override
    public final Object[] newArray(int size) {
        return new ContactItem[size];
    }
}
