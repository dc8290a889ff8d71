/*
 * Logs that the user selected an item. Alongside the filter and verb, it records the item's class
 * name, the item's name as the selection, and its getExtra value.
 */
package com.nokia.nextui;

import org.json.JSONException;
import org.json.JSONObject;

public final class SelectionActivity extends VerbActivity {
    private String selection;
    private String extra;
    private String itemType;

    /**
     * Records no verb; null values leave their keys out of the JSON.
     */
    public SelectionActivity(final String filter, final NextItem item) {
        this(filter, null, item);
    }

    public SelectionActivity(final String filter, final String verb, final NextItem item) {
        // getExtra returns null unless the item's class overrides it.
        this(filter, verb, item.getClass().getName(), item.name, item.getExtra());
    }

    private SelectionActivity(final String filter, final String verb, final String itemType, final String selection, final String extra) {
        super(filter, verb);
        this.itemType = itemType;
        this.selection = selection;
        this.extra = extra;
    }

    @Override
    public final JSONObject toJson() throws JSONException {
        JSONObject data = super.toJson();
        data.put("itemType", this.itemType);
        data.put("selection", this.selection);
        data.put("extra", this.extra);

        return data;
    }
}
