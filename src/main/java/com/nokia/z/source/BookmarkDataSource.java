package com.nokia.z.source;

import android.content.Context;

import com.nokia.nextui.AppItem;
import com.nokia.nextui.NextItem;

import java.util.List;

/**
 * This data source always contains all the latest bookmarks.
 */
public final class BookmarkDataSource extends DataSource<AppItem> implements BookmarkListener {
  /**
   * Mirrors the observer's cache; it shares type 512 with PresetSource.
   */
  private BookmarkObserver observer;

  /**
   * The latest bookmarks delivered by the observer
   */
  private List<AppItem> bookmarks;

  public BookmarkDataSource(Context context) {
    observer = BookmarkObserver.getInstance(context);
    // Registering before reading means a reload that finishes after the read is still delivered.
    observer.addListener(this);
    // Fetch the latest bookmarks synchronously
    bookmarks = observer.getBookmarks();
  }

  @Override
  public int getType() { return 512; }

  /* (non-Javadoc)
   * @see com.nokia.z.source.DataSource#loadItems(java.util.List)
   */
  @Override
  public void loadItems(List<NextItem> items) {
    //add just the bookmarks - background processing is handled by the bookmark observer
    List<AppItem> current;
    // The reference is read under lock because onBookmarksChanged replaces it from the handler
    // thread.
    synchronized (this) { current = this.bookmarks; }
    items.addAll(current);
  }

  @Override
  public void register() {
  }

  @Override
  public void onBookmarksChanged(List<AppItem> bookmarks) {
    synchronized (this) { this.bookmarks = bookmarks; }
    notifyChanged();
  }

  @Override
  protected void finalize() throws Throwable {
    // Ensure we clean up
    observer.removeListener(this);
    // The listener is removed in finalize, which only runs once this object is unreachable.
    observer = null;
    super.finalize();
  }
}
