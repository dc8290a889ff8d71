/*
 * Feeds the tutorial's list view with the launcher's app items and narrows them by a
 * case-insensitive substring of their names. The constructor loads the repository if it is empty,
 * keeps the full list in all and starts shown at that same list. The Filter builds a new match
 * list on a worker thread, and publishResults swaps it into shown. Taps are looked up in shown and
 * dispatched to the tutorial as an item event.
 */
package common;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.nokia.z.ui.tutorial.TutorialActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** The tutorial's app list, narrowed to the names that contain the query; a tap goes to the step. */
public class FilterAdapter extends BaseAdapter implements Filterable {
    public String query = "";
    private final List<AppItem> all;
    private List<AppItem> shown;

    public FilterAdapter(final TutorialActivity activity, AbsListView listView) {
        // Loading only when the type-1 list is empty keeps an already filled repository from being
        // loaded again each time an adapter is made.
        if (ItemRepository.getInstance().getItems(1).isEmpty()) {
            ItemRepository.getInstance().load(activity);
        }
        all = ItemRepository.getInstance().getItems(1);
        // Until a filter result arrives, shown and all refer to one list.
        shown = all;
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes shown, so after filtering a tap resolves to the item in the
                // narrowed list.
                TutorialActivity.dispatchEvent(activity, TutorialConfig.EVENT_ITEM, getItem(position));
            }
        });
    }

    @Override
    public int getCount() {
        return shown.size();
    }

    @Override
    public AppItem getItem(int position) {
        return shown.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A recycled row can be cast to TextView because this adapter creates only TextViews.
        TextView text = view != null ? (TextView) view : new TextView(parent.getContext());
        text.setTextColor(0xFFFFFFFF);
        text.setTextSize(18);
        text.setPadding(16, 12, 16, 12);
        text.setText(getItem(position).name);
        return text;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // A null constraint becomes the empty string, which every name contains, so
                // clearing the query restores the whole list. For example, "ma" keeps both "Maps"
                // and "Gmail".
                String q = constraint == null ? "" : constraint.toString().toLowerCase(Locale.getDefault());
                List<AppItem> found = new ArrayList<AppItem>();
                // The scan runs over the full list, not over the previous result, so deleting
                // letters widens the matches again.
                for (AppItem item : all) {
                    if (item.name.toLowerCase(Locale.getDefault()).contains(q)) {
                        found.add(item);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = found;
                results.count = found.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Replacing shown and then notifying makes the list redraw with the new count and
                // rows.
                shown = (List<AppItem>) results.values;
                notifyDataSetChanged();
            }
        };
    }
}
