package common;

import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.HashSet;

/** Home page three: the widgets the user placed. */
public class ThirdPageFragment extends Fragment implements Refreshable {
    private LinearLayout widgets;
    private AppWidgetHost host;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        host = new AppWidgetHost(getActivity().getApplicationContext(), 1);
        widgets = new LinearLayout(getActivity());
        widgets.setOrientation(LinearLayout.VERTICAL);
        refresh();
        return widgets;
    }

    @Override
    public void refresh() {
        if (widgets == null) {
            return;
        }
        widgets.removeAllViews();
        AppWidgetManager manager = AppWidgetManager.getInstance(getActivity());
        for (String id : PreferenceManager.getDefaultSharedPreferences(getActivity())
                .getStringSet(WidgetCleaner.KEY, new HashSet<String>())) {
            AppWidgetProviderInfo info = manager.getAppWidgetInfo(Integer.parseInt(id));
            if (info != null) {
                AppWidgetHostView view = host.createView(getActivity(), Integer.parseInt(id), info);
                widgets.addView(view);
            }
        }
    }
}
