/*
 * Logs a verb activity about a specific item. On top of the filter and verb JSON from
 * VerbActivity, it records the item's class name, id hash, display name and an optional value.
 */
package com.nokia.nextui;

import org.json.JSONException;
import org.json.JSONObject;

public class ItemActivity extends VerbActivity {
    public final String itemType;
    public final String uid;
    public final String displayName;
    public final String value;

    public ItemActivity(final String filter, final ApplicationItem item) {
        this(filter, null, item, null);
    }
    
    /**
     * For shortcuts the shortcut's data string becomes the logged value; the application overload
     * logs no value.
     */
    public ItemActivity(final String filter, ShortcutItem item) {
        this(filter, null, item, item.data);
    }
    
    public ItemActivity(final String filter, final String verb, final NextItem item, final String value) {
        this(filter, verb, item.getClass().getName(), item.hash, item.name, value);
    }

    private ItemActivity(final String filter, final String verb, final String itemType, final String uid, final String displayName, final String value) {
        super(filter, verb);

        this.itemType = itemType;
        this.uid = uid;
        this.displayName = displayName;
        this.value = value;
    }

    /**
     * Keys whose value is null, such as value for applications, are left out, because org.json put
     * with null removes the key.
     */
    @Override
    public final JSONObject toJson() throws JSONException {
        JSONObject data = super.toJson();
        data.put("itemType", itemType);
        data.put("uid", uid);
        data.put("value", value);
        data.put("displayName", displayName);

        return data;
    }
}
