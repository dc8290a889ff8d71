package com.nokia.nextui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import java.util.HashSet;
import java.util.Set;

/**
 * The first page: the ranked suggestions for the query written on the writepad, the row for all
 * apps first and the dock's apps left out. Choosing a row hands it to the host. While a query is
 * set, the web results for it wait on the page to the right (the swipe arrow points there).
 */
public class HomeFragment extends BaseSearchFragment implements SearchClearListener, AdapterView.OnItemClickListener {

    private static HomeFragment shown;

    /** ranker.UpdateTask sends 0 when the items are reloaded: the list is ranked again. */
    public static final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            if (message.what == 0 && shown != null && shown.adapter != null) {
                shown.adapter.getFilter().filter(shown.query);
            }
        }
    };

    private ExcludeAppsFilter favorites;
    private ListView listView;

    public final void setFavoriteApps(ApplicationItem[] apps) {
        Set<String> names = new HashSet<String>();
        for (ApplicationItem app : apps) {
            names.add(app.name);
        }
        favorites = new ExcludeAppsFilter(names);
        if (adapter != null) {
            adapter.componentFilter = favorites;
            adapter.getFilter().filter(query);
        }
    }

    public final void onLaunchFailed() {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), R.string.launch_failed, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_base_list, container, false);
        adapter = new SuggestionAdapter(getActivity(), "", new ApplicationItem(getString(R.string.all_apps), (byte) 0));
        adapter.componentFilter = favorites;
        adapter.getFilter().filter(query);
        listView = (ListView) view.findViewById(R.id.listView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        host.setBackListener(this);
        shown = this;
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // the header follows this page's query: with none it shows the clock and the calendar
        host.onQueryChanged(query);
    }

    @Override
    public void onDestroyView() {
        if (shown == this) {
            shown = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NextItem item = (NextItem) parent.getItemAtPosition(position);
        EventBus.post(new SelectionActivity(query, item));
        // a chosen app, bookmark, preset or contact teaches the ranker
        if (item instanceof ApplicationItem && item.flags == 1 || item instanceof AppItem || item instanceof ContactItem) {
            EventBus.post(new ItemActivity(query, null, item, null));
        } else if (item instanceof ShortcutItem) {
            EventBus.post(new ItemActivity(query, (ShortcutItem) item));
        }
        // a chosen page goes right next to this one, in place of the web results
        showWebResults("");
        host.onActionSelected(item);
    }

    @Override
    public void clearSearch() {
        onClear();
    }

    @Override
    public void onTextRecognized(String rec) {
        super.onTextRecognized(rec);
        showWebResults(query);
    }

    @Override
    public void onBackspace() {
        super.onBackspace();
        showWebResults(query);
    }

    @Override
    public void onClear() {
        super.onClear();
        showWebResults(query);
    }

    @Override
    public void onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        if (listView != null) {
            listView.dispatchTouchEvent(event);
        }
    }

    @Override
    public void onStrokeBegin(MotionEvent event) {
        super.onStrokeBegin(event);
        if (listView != null) {
            listView.dispatchTouchEvent(event);
        }
    }

    // Keeps the web results page for the query to the right of this one (none without a query).
    private void showWebResults(String text) {
        NextUIMain main = (NextUIMain) getActivity();
        if (main == null || main.viewPager.getCurrentItem() != 0) {
            return;
        }
        MainPagerAdapter pages = main.pagerAdapter;
        if (pages.getCount() > 1 && pages.getItem(1) instanceof WebResultsFragment && !text.isEmpty()) {
            WebResultsFragment web = (WebResultsFragment) pages.getItem(1);
            if (web.adapter != null) {
                web.adapter.setFilter(text);
                return;
            }
        }
        if (pages.getCount() > 1) {
            pages.removeLastPages(pages.getCount() - 1);
        }
        if (!text.isEmpty()) {
            Bundle args = new Bundle();
            args.putString("stringFilter", text);
            pages.addPage(8, args);
        }
    }
}
