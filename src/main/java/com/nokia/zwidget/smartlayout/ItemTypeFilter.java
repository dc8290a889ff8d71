/*
 * A filter handed to the ranker so that only app and shortcut items come back.
 */
package com.nokia.zwidget.smartlayout;

import com.nokia.nextui.ApplicationItem;
import com.nokia.nextui.ItemFilter;
import com.nokia.nextui.NextItem;
import com.nokia.nextui.ShortcutItem;

/**
 * Accept app shortcuts and frequent contacts.
 */
final class ItemTypeFilter implements ItemFilter {
    /**
     * Any other item, including null, is rejected.
     */
    @Override
    public final boolean accepts(NextItem item) {
        return (item instanceof ApplicationItem) || (item instanceof ShortcutItem);
    }
}
