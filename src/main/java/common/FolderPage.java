/*
 * A fragment that lays out its items list in a grid with columns columns, three unless a subclass
 * changes the value before the view is made. The ArrayAdapter wraps the items list itself, so
 * changes made through the adapter land in that list. Each cell is a centered white label with the
 * app's icon above it, and a tap starts the tapped item's stored intent.
 */
package common;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** One page of a folder: up to 12 apps in a grid; a tap launches one. */
public class FolderPage extends Fragment {
    public List<AppItem> items = new ArrayList<AppItem>();
    ArrayAdapter<AppItem> adapter;
    int columns = 3;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GridView grid = new GridView(getActivity());
        grid.setNumColumns(columns);
        // Resource id 0 is not used for these cells because the overridden getView builds its own
        // TextView.
        adapter = new ArrayAdapter<AppItem>(getActivity(), 0, items) {
            @Override
            public View getView(int position, View view, ViewGroup parent) {
                TextView text = view != null ? (TextView) view : new TextView(getContext());
                AppItem item = getItem(position);
                text.setGravity(Gravity.CENTER);
                text.setTextColor(0xFFFFFFFF);
                text.setText(item.name);
                // The icon is placed above the label at its intrinsic size.
                text.setCompoundDrawablesWithIntrinsicBounds(null, item.getIcon(getContext()), null, null);
                return text;
            }
        };
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Items built from a launcher activity carry a main launcher intent with the
                // new-task flag, and that intent is started here.
                startActivity(adapter.getItem(position).intent);
            }
        });
        return grid;
    }
}
