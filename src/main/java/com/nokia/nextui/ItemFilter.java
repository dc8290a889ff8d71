/*
 * Predicate deciding whether an item may be returned by the ranker for the suggestion list.
 */
package com.nokia.nextui;

public interface ItemFilter {
    public boolean accepts(final NextItem item);
}
