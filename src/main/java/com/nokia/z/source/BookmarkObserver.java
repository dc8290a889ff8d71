/*
 * Keeps a single, process-wide cache of browser bookmarks and notifies weakly held listeners when
 * it changes. The constructor registers for changes on the bookmarks URI and fills the cache with
 * a synchronous query. Every change notification calls scheduleReload, which posts message 100.
 * BookmarkHandler then runs BookmarkLoader on a background thread and receives its result as
 * message 101. The handler owns loading and pending, and bookmarks is replaced under this object's
 * monitor.
 */
package com.nokia.z.source;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.nokia.nextui.AppItem;
import com.nokia.nextui.AppUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class BookmarkObserver extends ContentObserver {
  private static BookmarkObserver instance;

  private static final Uri BOOKMARKS_URI = Uri.parse("content://com.android.chrome.browser/bookmarks");

  /**
   * Case-insensitive ordering by item name, applied after each query.
   */
  private static final Comparator<AppItem> ORDER = new BookmarkComparator();

  /**
   * Replaced as a whole, never edited in place; getBookmarks reads it under this object's monitor.
   */
  List<AppItem> bookmarks = new ArrayList<AppItem>(0);
  /**
   * loading and pending are read and written only in BookmarkHandler's message handling, which
   * keeps them on one thread.
   */
  boolean loading = false;
  boolean pending = false;

  /**
   * Observer mechanism for getting notifications of bookmark changes.
   */
  private final ArrayList<WeakReference<BookmarkListener>> listeners = new ArrayList<WeakReference<BookmarkListener>>();

  private final Context context;
  
  final Runnable reloadTask = new BookmarkLoader(this);

  final Handler handler = new BookmarkHandler(this);

  /**
   * Takes the application context, so the singleton never holds on to a shorter-lived context
   * passed in by a caller.
   */
  public final static BookmarkObserver getInstance(Context context) {
    synchronized (BookmarkObserver.class) {
      if (instance == null) {
        instance = new BookmarkObserver(context.getApplicationContext());
      }
      return instance;
    }
  }

  private BookmarkObserver(Context context) {
    // With no Handler given, onChange runs on whichever thread delivers the notification; it only
    // posts a message, so the reload still goes through handler.
    super(null);
    this.context = context;
    context.getContentResolver().registerContentObserver(BOOKMARKS_URI, true, this);
    // The first load runs synchronously, so getBookmarks has data as soon as getInstance returns.
    bookmarks = queryBookmarks();
  }

  void notifyListeners(List<AppItem> bookmarks) {
    // Listeners that have been collected are skipped here; addListener and removeListener prune
    // them from the list.
    for (int i = 0; i < listeners.size(); i++) {
      BookmarkListener listener = listeners.get(i).get();
      if (listener != null) {
        listener.onBookmarksChanged(bookmarks);
      }
    }
  }

  final void scheduleReload() {
    // Dropping any queued 100 message first leaves at most one reload request waiting in the
    // queue.
    handler.removeMessages(100);
    handler.obtainMessage(100).sendToTarget();
  }

  final List<AppItem> queryBookmarks() {
    final String[] projection = { "title", "url" };
    // Column indexes 0 and 1 below follow this projection's order: title, then url.
    final Cursor cursor = context.getContentResolver().query(BOOKMARKS_URI, projection, null, null, null);
    final ArrayList<AppItem> bookmarks = new ArrayList<AppItem>();
    // A null cursor yields an empty list.
    if (cursor != null) {
      bookmarks.ensureCapacity(cursor.getCount());
      try {
        while (cursor.moveToNext()) {
          String name = cursor.getString(0);
          String url = cursor.getString(1);
          // Rows with an empty title or an empty url are skipped.
          if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(url)) bookmarks.add(new AppItem(name, url));
        }
      } catch (Exception e) {
        Log.e("BookmarkProvider", "Exception", e);
      } finally {
        cursor.deactivate();
        AppUtils.closeCursor(cursor);
      }
      Collections.sort(bookmarks, ORDER);
    }
    return bookmarks;
  }

  public final List<AppItem> getBookmarks() {
    // Callers receive the cached list object itself.
    synchronized (this) { return bookmarks; }
  }

  public final void addListener(BookmarkListener listener) {
    listeners.add(new WeakReference<BookmarkListener>(listener));
    // drop references whose listeners are gone
    removeListener(null);
  }
  
  public final void removeListener(BookmarkListener listener) {
    // Walking backwards keeps indexes that have not been visited yet valid after a removal;
    // passing null clears references whose listeners were collected.
    for (int i = listeners.size() - 1; i >= 0; i--) {
      if (listeners.get(i).get() == listener) listeners.remove(i);
    }
  }

  @Override
  protected void finalize() throws Throwable {
    // Try to unwire ourselves
    context.getContentResolver().unregisterContentObserver(this);
    super.finalize();
  }

  // Define the onChange callback.  There are two signatures, one that takes a Uri and one that doesn't.

  @Override public void onChange(boolean selfChange) { onChange(selfChange, null); }

  /**
   * Both onChange overloads end here, and the Uri is ignored.
   */
  @Override public void onChange(boolean selfChange, Uri uri) { scheduleReload(); }
}
