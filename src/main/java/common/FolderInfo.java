package common;

import java.util.ArrayList;

/** A folder: the ids of the items it holds. */
public class FolderInfo {
    private final ArrayList<String> itemIds = new ArrayList<String>();

    public ArrayList<String> getItemIds() {
        return itemIds;
    }
}
