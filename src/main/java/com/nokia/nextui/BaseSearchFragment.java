package com.nokia.nextui;

import android.app.Activity;
import android.app.Fragment;
import android.view.MotionEvent;

import com.nokia.writepad.GestureListener;
import com.nokia.writepad.WritepadView;

/**
 * Shared handwriting search. Each change to the query is capitalized, posted to EventBus, passed
 * to the host and used to filter the adapter, so subclasses must set the adapter before input.
 */
public class BaseSearchFragment extends Fragment implements GestureListener, StatusCallback {
  NextServiceInterface host;
  SuggestionAdapter adapter;
  String query = "";
  private WritepadView writepadView;

  @Override
  public void onBackspace() {
    // Backspace on an empty query leaves for page 0.
    if (query.isEmpty()) {
      host.popToPosition(0);
    } else {
      // Drops the last character, for example "Anna" becomes "Ann", then capitalizes again.
      query = query.substring(0, query.length() - 1);
      query = AppUtils.capitalize(query);
      EventBus.post(new SimpleActivity(query));
      host.onQueryFiltered(query);
      filter(query);
    }
  }

  // Filters the page's list by the query.
  void filter(String text) {
    adapter.getFilter().filter(text);
  }

  @Override
  public void onTouchEvent(MotionEvent event) {
    // Changes the event in place. Subclasses dispatch the same event afterwards, so each move
    // arrives as a new down.
    if (event.getAction() == MotionEvent.ACTION_MOVE) {
      event.setAction(MotionEvent.ACTION_DOWN);
    }
  }

  @Override
  public void onTextRecognized(String rec) {
    // A space on an empty query is ignored. "=" empties the query instead of appending.
    if (!query.isEmpty() || !rec.equals(" ")) {
      if (rec.equals("=")) {
        query = "";
      } else {
        query = query + rec;
      }
      query = AppUtils.capitalize(query);
      EventBus.post(new SimpleActivity(query));
      host.onQueryChanged(query);
      filter(query);
    }
  }

  @Override
  public void onClear() {
    // Clearing an already empty query leaves for page 0; otherwise only the query is emptied.
    if (query.length() == 0) {
      EventBus.post(new SimpleActivity(""));
      host.popToPosition(0);
    } else {
      host.onQueryChanged("");
      query = "";
      EventBus.post(new SimpleActivity(query));
      filter(query);
    }
  }

  @Override
  public void onStrokeBegin(MotionEvent event) {
    // Changes the event in place so that subclasses dispatch a cancel.
    event.setAction(MotionEvent.ACTION_CANCEL);
  }

  @Override
  public final void onSuccess() {
    // Success resets the query through onClear, which leaves the page if the query is already
    // empty.
    onClear();
  }

  @Override
  public final void onFailure() {
    // Do nothing.
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    try {
      // The host activity must implement NextServiceInterface; the exception is rethrown with a
      // clearer message.
      this.host = (NextServiceInterface) activity;
    } catch (ClassCastException e) {
      throw new ClassCastException(activity.toString() + " must implement NextServiceInterface!");
    }
    writepadView = host.getWritepad();
    // The writepad may be null, in which case no gestures reach this fragment; a page attached
    // beside the one on screen leaves the pad to that one.
    if (writepadView != null && getUserVisibleHint()) {
      writepadView.setGestureListener(this);
    }
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  public void onStart() {
    super.onStart();
  }

  @Override
  public void onStop() {
    super.onStop();
  }

  @Override
  public void setUserVisibleHint(boolean isVisible) {
    super.setUserVisibleHint(isVisible);
    // The page that becomes visible takes the writepad's gestures.
    if (writepadView != null && isVisible) {
      writepadView.setGestureListener(this);
    }
  }
}
