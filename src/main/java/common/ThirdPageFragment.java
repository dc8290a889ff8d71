/*
 * Shows the third home page: an add button above a column of hosted widgets. Adding allocates a
 * widget id from an AppWidgetHost and opens PickWidgetActivity with it. refresh runs on every
 * resume and rebuilds the column from the id set stored under WidgetCleaner.KEY. It skips ids
 * whose provider info is gone.
 */
package common;

import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.nokia.nextui.R;
import com.nokia.z.ui.appwidgets.PickWidgetActivity;

import java.util.HashSet;

/** Home page three: the widgets the user placed, and the button that adds one. */
public class ThirdPageFragment extends Fragment implements Refreshable {
    private LinearLayout widgets;
    private AppWidgetHost host;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Host id 1 is also the host WidgetCleaner deletes ids from, so both act on the same set
        // of widget ids.
        host = new AppWidgetHost(getActivity().getApplicationContext(), 1);
        LinearLayout page = new LinearLayout(getActivity());
        page.setOrientation(LinearLayout.VERTICAL);
        Button add = new Button(getActivity());
        add.setText(R.string.add_widget);
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent pick = new Intent(getActivity(), PickWidgetActivity.class)
                        .putExtra("appWidgetId", host.allocateAppWidgetId());
                // Started from the activity rather than the fragment, so the result for request
                // code 1339 goes to the activity's onActivityResult.
                getActivity().startActivityForResult(pick, 1339);
            }
        });
        page.addView(add);
        widgets = new LinearLayout(getActivity());
        widgets.setOrientation(LinearLayout.VERTICAL);
        page.addView(widgets);
        return page;
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    public void refresh() {
        // refresh can arrive through Refreshable before onCreateView has built the column; then
        // there is nothing to fill.
        if (widgets == null) {
            return;
        }
        widgets.removeAllViews();
        AppWidgetManager manager = AppWidgetManager.getInstance(getActivity());
        for (String id : PreferenceManager.getDefaultSharedPreferences(getActivity())
                .getStringSet(WidgetCleaner.KEY, new HashSet<String>())) {
            // Ids are stored as decimal strings and parsed back; an id with no provider info
            // returns null and is skipped.
            AppWidgetProviderInfo info = manager.getAppWidgetInfo(Integer.parseInt(id));
            if (info != null) {
                AppWidgetHostView view = host.createView(getActivity(), Integer.parseInt(id), info);
                widgets.addView(view);
            }
        }
    }
}
