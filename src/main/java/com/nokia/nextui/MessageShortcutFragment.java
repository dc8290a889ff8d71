package com.nokia.nextui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

/**
 * Lists the contacts to send a text message to, with a shortcut for writing a new message.
 */
public class MessageShortcutFragment extends BaseSearchFragment {

    static final String TAG = MessageShortcutFragment.class.getName();
    private View view;
    private ListView listView;
    private final NextItem shortcut;
    private Context context;

    /**
     * The default constructor.
     */
    public MessageShortcutFragment() {
        // The shortcut opens an empty "sms:" view intent.
        String txt = "sms:";
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(txt));
        shortcut = new ApplicationItem("write a new message", intent);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.v(TAG, "onCreate");
        context = getActivity();
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.v(TAG, "onCreateView");
        view = inflater.inflate(R.layout.fragment_base_list, container, false);
        // The shortcut is handed to the adapter next to the contacts.
        listAdapter = new SuggestionAdapter(context, "Text", shortcut);
        callback.setHeader("Text...", getClass().getName());
        listView = (ListView) view.findViewById(R.id.listView);
        listView.setOnItemClickListener(new MessageShortcutClickListener(this));
        listView.setAdapter(listAdapter);
        // The content description is reset on every filter change so accessibility reads the
        // current filter.
        listView.setContentDescription("Filter by \"" + filter + "\"");
        return view;
    }
    
    @Override
    public final void onTouchDown(MotionEvent event) {
        super.onTouchDown(event);
        // Touch events are forwarded so the list still scrolls under the writepad.
        listView.dispatchTouchEvent(event);
    }

    @Override
    public final void onTouchUp(MotionEvent event) {
        super.onTouchUp(event);
        listView.dispatchTouchEvent(event);
    }

    @Override
    public final void setFilter(String stringFilter) {
        super.setFilter(stringFilter);
        listView.setContentDescription("Filter by \"" + filter + "\"");
    }
    
    @Override
    public final void resetFilter() {
        super.resetFilter();
        listView.setContentDescription("Filter by \"" + filter + "\"");
    }
    
    @Override
    public final void updateDescription() {
        super.updateDescription();
        listView.setContentDescription("Filter by \"" + filter + "\"");
    }

}
