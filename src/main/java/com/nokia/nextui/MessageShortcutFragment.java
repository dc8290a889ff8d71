/*
 * Lists contacts to text, with a fixed shortcut item first that opens a new "sms:" message.
 * onCreate stores the activity as context, and onCreateView then builds the adapter, list and
 * click listener from it. Writepad strokes and touches are forwarded to the list so that gestures
 * scroll or tap it. After each query change (recognized text, clear or backspace), the base class
 * updates query first, and then the list's accessibility description is rebuilt from it.
 */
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
        // Built in the constructor so that every adapter this fragment creates gets the same final
        // shortcut item.
        String txt = "sms:";
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(txt));
        shortcut = new ApplicationItem("write a new message", intent);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.v(TAG, "onCreate");
        // onCreate runs before onCreateView, so the context is set before the adapter below needs
        // it.
        context = getActivity();
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.v(TAG, "onCreateView");
        view = inflater.inflate(R.layout.fragment_base_list, container, false);
        // Assigns the adapter field inherited from the base search fragment, which the base class
        // uses when filtering.
        adapter = new SuggestionAdapter(context, "Text", shortcut);
        host.fadeHeaderText("Text...", getClass().getName());
        listView = (ListView) view.findViewById(R.id.listView);
        listView.setOnItemClickListener(new MessageShortcutClickListener(this));
        listView.setAdapter(adapter);
        listView.setContentDescription("Filter by \"" + query + "\"");
        return view;
    }
    
    @Override
    public final void onStrokeBegin(MotionEvent event) {
        super.onStrokeBegin(event);
        // The base handling runs first, and then the list gets the same event as a touch.
        listView.dispatchTouchEvent(event);
    }

    @Override
    public final void onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        listView.dispatchTouchEvent(event);
    }

    @Override
    public final void onTextRecognized(String stringFilter) {
        super.onTextRecognized(stringFilter);
        // super updates query before this line reads it.
        listView.setContentDescription("Filter by \"" + query + "\"");
    }
    
    @Override
    public final void onClear() {
        super.onClear();
        listView.setContentDescription("Filter by \"" + query + "\"");
    }
    
    @Override
    public final void onBackspace() {
        super.onBackspace();
        listView.setContentDescription("Filter by \"" + query + "\"");
    }

}
