/*
 * Array adapter that reports at most maxItems rows. onItemSelected and setFilter are empty hooks
 * that subclasses override.
 */
package com.nokia.nextui;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ArrayAdapter;

/**
 * Array adapter that limits the number of rendered elements.
 */
public class LimitedArrayAdapter<T> extends ArrayAdapter<T> {
    
    protected final AppUtils util = AppUtils.getInstance();
    protected LayoutInflater inflater;
    protected int maxItems;

    public LimitedArrayAdapter(Context context) {
        super(context, R.layout.suggestion_links);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // For example, a density scale of 8 gives 5 rows.
        maxItems = util.getDensityScale() - 3;
    }

    @Override
    public int getCount() {
        // Clamped to the range 0 to maxItems, so a maxItems of zero or less shows no rows.
        return Math.max(0, Math.min(super.getCount(), maxItems));
    }
    
    public void onItemSelected(int position) {
    }

    public void setFilter(String filter) {
    }
}
