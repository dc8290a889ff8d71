package com.nokia.z.source;

import com.nokia.nextui.AppItem;

import java.util.Comparator;

/**
 * Orders bookmarks by name ignoring case; a null name would throw.
 */
final class BookmarkComparator implements Comparator {
  @Override
  public final int compare(Object a, Object b) {
    final AppItem aI = (AppItem) a;
    final AppItem bI = (AppItem) b;
    return aI.name.compareToIgnoreCase(bI.name);
  }
}
