/*
 * Serializes BookmarkObserver's reloads through two messages. Message 100 starts a low-priority
 * thread running reloadTask, unless a load is already running, in which case it only sets pending.
 * Message 101 carries the loaded list back: it clears loading, schedules one more reload if a
 * request arrived meanwhile, then stores the list under the observer's monitor and tells the
 * listeners.
 */
package com.nokia.z.source;

import android.os.Handler;
import android.os.Message;

import com.nokia.nextui.AppItem;

import java.util.List;

final class BookmarkHandler extends Handler {
  private BookmarkObserver observer;

  BookmarkHandler(BookmarkObserver observer) {
    this.observer = observer;
  }

  @Override
  @SuppressWarnings("unchecked")
  public void handleMessage(Message message) {
    switch (message.what) {
    case 100:
      if (observer.loading) {
        // A request made during a load is remembered instead of starting a second thread, so at
        // most one loader thread runs at a time.
        observer.pending = true;
      } else {
        observer.loading = true;
        observer.pending = false;
        // Start the actual data load, on a low priority
        final Thread thread = new Thread(observer.reloadTask);
        thread.setPriority(Thread.NORM_PRIORITY - 1);
        thread.start();
      }
      break;
    case 101:
      // Get the bookmarks result from the message
      final List<AppItem> bookmarks = (List<AppItem>) message.obj;
      observer.loading = false;
      if (observer.pending) {
        observer.pending = false;
        observer.scheduleReload();
      }
      // With a null list, the cache and the listeners are left untouched.
      if (bookmarks != null) {
        // Update the bookmarks cache
        synchronized (observer) {
          observer.bookmarks = bookmarks;
        }
        // Tell listeners
        observer.notifyListeners(bookmarks);
      }
      break;
    }
  }
}
