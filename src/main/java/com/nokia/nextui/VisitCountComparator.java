package com.nokia.nextui;

import java.util.Comparator;

/**
 * Comparator for the Bookmarks, ordering by visit count from the highest down.
 */
final class VisitCountComparator implements Comparator {

    @Override
    public final int compare(Object l, Object r) {
        final BookmarkItem left = (BookmarkItem) l;
        final BookmarkItem right = (BookmarkItem) r;
        // Returns -1 when the left item has more visits, so higher counts sort first.
        if (left.visits > right.visits) {
            return -1;
        } else if (left.visits < right.visits) {
            return 1;
        } else {
            return 0;
        }
    }
}
