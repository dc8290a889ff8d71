package com.nokia.z.source;

import com.nokia.nextui.NextItem;
import com.nokia.nextui.R;
import com.nokia.nextui.VerbItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Fixed source of the generic "Call...", "Text..." and "Email..." entries; it reads no data and registers for
 * no events.
 */
public final class DefaultShortcuts extends DataSource<VerbItem> {
	private final String tag = getClass().getName();
	private ArrayList<VerbItem> items;
	
	public DefaultShortcuts() {
		 // one entry per verb page of its type (16 Call, 32 Text, 128 Email)
		 items= new ArrayList<VerbItem>(3);
		 items.add(new VerbItem("Call...", 16, R.drawable.ic_menu_call));
		 items.add(new VerbItem("Text...", 32, R.drawable.ic_menu_messages));
		 items.add(new VerbItem("Email...", 128, -1));

	}
	@Override
	public final void register() {
	}

	@Override
	public final void loadItems(List<NextItem> items) {
		items.addAll(this.items);
	}

	@Override
	public final int getType() {
		return 176;
	}

}
