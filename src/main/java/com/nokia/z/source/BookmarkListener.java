/*
 * Callback that receives the complete bookmark list after each finished reload.
 */
package com.nokia.z.source;

import com.nokia.nextui.AppItem;

import java.util.List;

public interface BookmarkListener {
  void onBookmarksChanged(List<AppItem> bookmarks);
}
