/*
 * Loads the items of type 1 once per view and shows each with its name, light typeface and icon.
 * The same adapter is refilled from that list whenever the query changes. Choosing a row posts the
 * selection and the item to the bus before the host gets the app.
 */
package com.nokia.nextui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nokia.z.source.DataSourceManager;

import java.util.List;
import java.util.Locale;

/**
 * The all-apps page: every installed app (from the app source), filtered by the query; the
 * header shows how many there are. Choosing one launches it through the host.
 */
public class AppListFragment extends ListSearchFragment implements AdapterView.OnItemClickListener {
    private List<NextItem> apps;
    private ArrayAdapter<NextItem> list;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_base_list, container, false);
        apps = DataSourceManager.getInstance().getItemsOfType(1);
        list = new ArrayAdapter<NextItem>(getActivity(), R.layout.tile_suggestion, R.id.lbl_suggestion_text) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                TextView text = (TextView) row.findViewById(R.id.lbl_suggestion_text);
                // super.getView fills the label with the item's toString, so the name is written
                // over it.
                text.setText(getItem(position).name);
                text.setTypeface(AppUtils.getInstance().getHeadlineLightTypeface());
                ((ImageView) row.findViewById(R.id.img_suggestion_icon)).setImageDrawable(getItem(position).getIcon(getContext()));
                return row;
            }
        };
        listView = (ListView) view.findViewById(R.id.listView);
        listView.setOnItemClickListener(this);
        listView.setAdapter(list);
        // The adapter starts empty; this fills it for the current query.
        filter(query);
        // The header counts every app of the source, not only the ones matching the query.
        host.fadeHeaderText(String.valueOf(apps.size()), getClass().getName());
        return view;
    }

    // Keeps the apps with a word of the name starting with the text.
    @Override
    final void filter(String text) {
        // A leading space on both sides makes contains match only at a word start: "ma" becomes "
        // MA", found in " GOOGLE MAPS" but not in " GMAIL"; an empty query (" ") matches every
        // name.
        String term = " " + text.toUpperCase(Locale.getDefault());
        // Clearing first makes each call replace the rows instead of appending to them.
        list.clear();
        for (NextItem app : apps) {
            if ((" " + app.name.toUpperCase(Locale.getDefault())).contains(term)) {
                list.add(app);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ApplicationItem app = (ApplicationItem) parent.getItemAtPosition(position);
        EventBus.post(new SelectionActivity(query, app));
        EventBus.post(new ItemActivity(query, app));
        host.onActionSelected(app);
    }
}
