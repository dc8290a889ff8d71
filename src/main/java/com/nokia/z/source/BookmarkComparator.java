/*
 * Orders bookmark items by name, ignoring case; both arguments must be AppItems or the casts
 * throw.
 */
package com.nokia.z.source;

import com.nokia.nextui.AppItem;

import java.util.Comparator;

final class BookmarkComparator implements Comparator {
  @Override
  public final int compare(Object a, Object b) {
    final AppItem first = (AppItem) a;
    final AppItem second = (AppItem) b;
    return first.name.compareToIgnoreCase(second.name);
  }
}
