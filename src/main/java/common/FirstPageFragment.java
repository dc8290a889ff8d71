package common;

import android.graphics.drawable.Drawable;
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

import java.util.List;

/** Home page one: every installed app; a tap launches it. */
public class FirstPageFragment extends Fragment implements Refreshable {
    private ArrayAdapter<AppItem> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GridView grid = new GridView(getActivity());
        grid.setNumColumns(4);
        adapter = new ArrayAdapter<AppItem>(getActivity(), 0) {
            @Override
            public View getView(int position, View view, ViewGroup parent) {
                TextView text = view != null ? (TextView) view : new TextView(getContext());
                AppItem item = getItem(position);
                text.setGravity(Gravity.CENTER);
                text.setTextColor(0xffffffff);
                text.setText(item.name);
                Drawable icon = item.getIcon(getContext());
                text.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
                return text;
            }
        };
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivity(adapter.getItem(position).intent);
            }
        });
        refresh();
        return grid;
    }

    @Override
    public void refresh() {
        if (adapter == null || getActivity() == null) {
            return;
        }
        PreferenceHelper.init(getActivity());
        if (adapter != null && !HostContext.isInitialized()) {
            final android.content.Context context = getActivity().getApplicationContext();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    HostContext.init(context);
                    ThreadHelper.post(new Runnable() {
                        @Override
                        public void run() {
                            refresh();
                        }
                    });
                }
            }).start();
        } else if (adapter != null) {
            adapter.clear();
            adapter.addAll((List<AppItem>) ItemRepository.getInstance().getItems(1));
        }
    }
}
