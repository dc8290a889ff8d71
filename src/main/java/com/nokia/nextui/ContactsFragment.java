package com.nokia.nextui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

/**
 * Search page for e-mail contacts. The handwritten query filters the suggestions, and the list's
 * content description repeats the current filter.
 */
public class ContactsFragment extends BaseSearchFragment {
  private View rootView;
  private ListView listView;
  private Context context;
  private final NextItem composeItem;
  static final String TAG = ContactsFragment.class.getName();

  /**
   * The compose item has an empty recipient array, so the chosen mail app opens a blank message.
   */
  public ContactsFragment() {
    Intent intent = new Intent(Intent.ACTION_SEND);
    intent.setType("message/rfc822");
    intent.putExtra(Intent.EXTRA_EMAIL, new String[]{});
    intent.putExtra(Intent.EXTRA_SUBJECT, "");
    intent.putExtra(Intent.EXTRA_TEXT, "");
    composeItem = new ApplicationItem("compose new email", intent);
  }

  @Override
  public final void onBackspace() {
    // super changes the query first, so the description shows the new value.
    super.onBackspace();
    listView.setContentDescription("Filter by \"" + query + "\"");
  }

  @Override
  public final void onTouchEvent(MotionEvent event) {
    super.onTouchEvent(event);
    // Runs after the base class has turned a MOVE into a DOWN.
    listView.dispatchTouchEvent(event);
  }

  @Override
  public final void onTextRecognized(String rec) {
    super.onTextRecognized(rec);
    listView.setContentDescription("Filter by \"" + query + "\"");
  }

  @Override
  public final void onClear() {
    super.onClear();
    listView.setContentDescription("Filter by \"" + query + "\"");
  }

  @Override
  public final void onStrokeBegin(MotionEvent event) {
    super.onStrokeBegin(event);
    listView.dispatchTouchEvent(event);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    context = getActivity();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.contact_suggestions, container, false);
    // The hint is keyed by this fragment's class name.
    host.fadeHeaderText("Email...", getClass().getName());

    // This sets the inherited adapter, which the base class filters on every query change. It must
    // be set before any handwriting input arrives.
    adapter = new SuggestionAdapter(context, "Email", composeItem);
    listView = (ListView) rootView.findViewById(R.id.list);
    listView.setOnItemClickListener(new EmailItemClickListener(this));
    listView.setAdapter(adapter);
    listView.setContentDescription("Filter by \"" + query + "\"");
    return rootView;
  }
}
