/*
 * Parcelable.Creator for IPlayState: createFromParcel hands the parcel to IPlayState's Parcel
 * constructor, and newArray gives an empty typed array for Parcel's array reads.
 */
package support;

import android.os.Parcel;
import android.os.Parcelable;

import com.nokia.z.services.notification.IPlayState;

/**
 * Reads an IPlayState back from a Parcel.
 */
public final class IPlayStateCreator implements Parcelable.Creator<IPlayState> {

    @Override
    public IPlayState createFromParcel(Parcel source) {
        return new IPlayState(source);
    }

    @Override
    public IPlayState[] newArray(int size) {
        return new IPlayState[size];
    }
}
