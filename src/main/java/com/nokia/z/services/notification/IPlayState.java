/*
 * Holds a media player's availability flag, playback state code and artist, album and track
 * strings, and moves them across a Parcel in a fixed field order.
 */
package com.nokia.z.services.notification;

import android.os.Parcel;
import android.os.Parcelable;

import support.IPlayStateCreator;

public final class IPlayState implements Parcelable {
  public static final Parcelable.Creator<IPlayState> CREATOR = new IPlayStateCreator();
  public boolean playerAvailable = false;
  public int playState = 1;
  public String artist = null;
  public String album = null;
  public String track = null;
  
  public IPlayState() {}
  
  public IPlayState(Parcel in)
  {
    // Fields are read in the same order writeToParcel writes them; only a stored 1 becomes true.
    this.playerAvailable = (in.readInt() == 1);
    this.playState = in.readInt();
    this.artist = in.readString();
    this.album = in.readString();
    this.track = in.readString();
  }
  
  public final int describeContents()
  {
    return 0;
  }
  
  public final void writeToParcel(Parcel out, int flags)
  {
    // The flag goes through writeInt as 1 or 0, matching the read.
    out.writeInt(this.playerAvailable ? 1 : 0);
    out.writeInt(this.playState);
    out.writeString(this.artist);
    out.writeString(this.album);
    out.writeString(this.track);
  }
  
  public final String summarize()
  {
    return "playerAvailable: " + this.playerAvailable + ", playState: " + this.playState + ", artist: " + this.artist + ", track: " + this.track;
  }
}
