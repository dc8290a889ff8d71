/*
 * Queries the bookmarks off the handler thread and returns the list to the observer's handler as
 * message 101, where the cache update happens.
 */
package com.nokia.z.source;

import com.nokia.nextui.AppItem;

import java.util.List;

final class BookmarkLoader implements Runnable {
  private BookmarkObserver source;

  BookmarkLoader(BookmarkObserver source) {
    this.source = source;
  }

  @Override
  public final void run() {
    List<AppItem> bookmarks = source.queryBookmarks();
    source.handler.obtainMessage(101, bookmarks).sendToTarget();
  }
}
