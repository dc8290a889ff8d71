/*
 * Serves a fixed list of items, parsed once in the constructor from the smallappitems string
 * array. Each entry holds two fields separated by a pipe. loadItems appends the same item objects
 * on every call, and register does nothing because the list never changes.
 */
package com.nokia.z.source;

import android.content.Context;

import com.nokia.nextui.AppItem;
import com.nokia.nextui.NextItem;
import com.nokia.nextui.R;
import com.nokia.nextui.SmallAppItem;

import java.util.ArrayList;
import java.util.List;

/**
 * This source provides fix entries for web links and such.
 */
public final class PresetSource extends DataSource<AppItem> {
  private Context context;
  private final String tag = getClass().getName();
  private ArrayList<AppItem> items = null;

  public PresetSource(Context context) {
    this.context = context;
    String[] presetShortcuts = this.context.getResources().getStringArray(R.array.smallappitems);
    this.items = new ArrayList<AppItem>(presetShortcuts.length);
    for (String appData: presetShortcuts) {
    	// split takes a regex, so the pipe is escaped: "a|b" gives two fields and is kept, "a|b|c"
    	// gives three and is skipped, and "a|" gives one, since trailing empty strings are
    	// dropped, so it is skipped too.
    	String[] cols = appData.split("\\|");
    	if(cols.length == 2) {
    		SmallAppItem item = new SmallAppItem(cols[0], cols[1]);
    		this.items.add(item);
    	}
    }
  }

  @Override
  public final int getType() { return 512; }

  /* (non-Javadoc)
   * @see com.nokia.z.source.DataSource#loadItems(java.util.List)
   */
  @Override
  public void loadItems(List<NextItem> items) {
    items.addAll(this.items);
  }

  @Override
  public void register() { }
}
