package com.nokia.z.source;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

// Define a ContentObserver to listen to Contact changes
final class ContactObserver extends ContentObserver {
  private ContactSource source;

  /**
   * Change callbacks arrive on the given handler's thread.
   */
  public ContactObserver(ContactSource source, Handler handler) {
    super(handler);
    this.source = source;
  }

  @Override public final void onChange(boolean selfChange) { onChange(selfChange, null); }

  // Reload the contacts shortly after the last change
  @Override public final void onChange(boolean selfChange, Uri uri) {
    // Each change pushes the reload back by another 500 ms, so it runs 500 ms after the last
    // change.
    super.onChange(selfChange);
    source.handler.removeCallbacks(source.reloadTask);
    source.handler.postDelayed(source.reloadTask, 500L);
  }
}
