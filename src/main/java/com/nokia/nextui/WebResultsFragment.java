/*
 * Web-results page whose list shows bookmark and search suggestions for the current query. The
 * initial query comes from the "stringFilter" argument. onCreateView builds UrlSuggestionAdapter,
 * which reads this fragment's context and query, and then applies the query. Writepad strokes and
 * touches are forwarded to the list. Clearing resets the query, posts the change, tells the host
 * and refilters.
 */
package com.nokia.nextui;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

public class WebResultsFragment extends BaseSearchFragment
{
    static final String TAG = WebResultsFragment.class.getName();
    
    private ListView listView;
    LimitedArrayAdapter<SuggestionItem> adapter;
    /**
     * Set in onCreate and read by the UrlSuggestionAdapter constructor to start the bookmark load,
     * so it must be set before onCreateView.
     */
    Context context;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Log.v(TAG, "onCreate");
        
        Bundle args = getArguments();
        if (args != null) {
            // A missing argument leaves query as set by the base class, and a missing key gives
            // "".
            query = args.getString("stringFilter", "");
        }
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View mainView = inflater.inflate(R.layout.fragment_base_list, container, false);
        host.fadeHeaderText("web results", getClass().getName());
        adapter = new UrlSuggestionAdapter(this, context);
        listView = (ListView) mainView.findViewById(R.id.listView);
        listView.setOnItemClickListener(new WebResultClickListener(this));
        listView.setAdapter(adapter);
        // Starts the first suggestion request and bookmark filtering for the initial query.
        adapter.setFilter(query);
        return mainView;
    }
    
    @Override
    public final void onStrokeBegin(MotionEvent event)
    {
        super.onStrokeBegin(event);
        listView.dispatchTouchEvent(event);
    }

    @Override
    public final void onTouchEvent(MotionEvent event)
    {
        super.onTouchEvent(event);
        listView.dispatchTouchEvent(event);
    }

    @Override
    public final void onClear()
    {
        // Cleared before posting so that the event, the host and the adapter all see the empty
        // query.
        query = "";
        EventBus.post(new SimpleActivity(query));
        host.onQueryChanged(query);
        adapter.setFilter(query);
    }

    @Override
    final void filter(String text)
    {
        adapter.setFilter(text);
    }

}
