/*
 * Groups widget items into consecutive pairs, one per widget row, and gives each row a layout
 * based on which sides hold a ContactWidgetItem. pairItems first pairs the items in order through
 * the private constructor, which sets type and layoutId. It then walks the rows in blocks of four
 * and marks the fourth row of a block that has no contact row as FILLED. The views factory later
 * reads first, second, layoutId and getType() directly.
 */
package com.nokia.zwidget.smartlayout;

import com.nokia.nextui.R;
import com.nokia.widget.ContactWidgetItem;
import com.nokia.widget.WidgetItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Item pair consisting of two items, possibly of different types.
 */
public final class ItemPair {
    /**
     * BOTH, LEFT and RIGHT say which sides are contacts, NONE has no contact side, and only
     * pairItems sets FILLED.
     */
    public static final int NONE = 0;
    public static final int BOTH = 1;
    public static final int LEFT = 2;
    public static final int RIGHT = 3;
    public static final int FILLED = 4;

    private int type = BOTH;
    int layoutId;
    WidgetItem first;
    WidgetItem second;

    /**
     * The constructor always replaces the BOTH default of type; a side that is not a
     * ContactWidgetItem, null included, counts as an app side.
     */
    private ItemPair(WidgetItem left, WidgetItem right) {
        this.first = left;
        this.second = right;
        if (this.first instanceof ContactWidgetItem && this.second instanceof ContactWidgetItem) {
            this.type = BOTH;
            this.layoutId = R.layout.mixed_layout;
        } else if (this.first instanceof ContactWidgetItem && !(this.second instanceof ContactWidgetItem)) {
            this.type = LEFT;
            this.layoutId = R.layout.mixed_app_left;
        } else if (!(this.first instanceof ContactWidgetItem) && this.second instanceof ContactWidgetItem) {
            this.type = RIGHT;
            this.layoutId = R.layout.mixed_app_right;
        } else {
            this.type = NONE;
            this.layoutId = R.layout.mixed_app_layout;
        }
    }

    public static ArrayList<ItemPair> pairItems(List<WidgetItem> items) {
        Iterator<WidgetItem> iterator = items.iterator();
        boolean containsContact = false;
        int rowCount = 1;

        ArrayList<ItemPair> pairedList = new ArrayList<ItemPair>();
        ArrayList<WidgetItem> widgetItemPair = new ArrayList<WidgetItem>();

        while (iterator.hasNext()) {
            widgetItemPair.add(iterator.next());
            // Every second item closes a pair, and a trailing odd item stays in a buffer that is
            // then dropped, so five items yield two pairs.
            if (widgetItemPair.size() == 2) {
                pairedList.add(new ItemPair(widgetItemPair.get(0), widgetItemPair.get(1)));
                widgetItemPair = new ArrayList<WidgetItem>();
            }
        }

        // every fourth row without a contact in the rows before it is filled
        for (ItemPair pair : pairedList) {
            // This check runs before the modulo test, so a contact in the fourth row itself also
            // keeps that row from being filled; for example, NONE, NONE, NONE, LEFT leaves row 4
            // as LEFT.
            if (pair.type != NONE) {
                containsContact = true;
            }
            if (rowCount % 4 == 0) {
                if (!containsContact) {
                    // type is already FILLED when the chain below runs, so the chain always picks
                    // contact_number_layout.
                    pair.type = FILLED;
                    if (pair.type == NONE) {
                        pair.layoutId = R.layout.mixed_app_layout;
                    } else if (pair.type == BOTH) {
                        pair.layoutId = R.layout.mixed_layout;
                    } else if (pair.type == LEFT) {
                        pair.layoutId = R.layout.mixed_app_left;
                    } else if (pair.type == RIGHT) {
                        pair.layoutId = R.layout.mixed_app_right;
                    } else if (pair.type == FILLED) {
                        pair.layoutId = R.layout.contact_number_layout;
                    } else {
                        pair.layoutId = R.layout.mixed_layout;
                    }
                }
                // The flag is reset for each block of four, so rows 5 to 8 are judged on their
                // own.
                containsContact = false;
            }
            rowCount++;
        }

        return pairedList;
    }

    public final int getType() {
        return this.type;
    }
}
