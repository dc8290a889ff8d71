package com.nokia.nextui;

import android.view.MotionEvent;
import android.widget.ListView;

/** A search page with a list that the writepad's touches reach too, so it still scrolls. */
class ListSearchFragment extends BaseSearchFragment {
    ListView listView;

    @Override
    public final void onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        listView.dispatchTouchEvent(event);
    }

    @Override
    public final void onStrokeBegin(MotionEvent event) {
        super.onStrokeBegin(event);
        listView.dispatchTouchEvent(event);
    }
}
