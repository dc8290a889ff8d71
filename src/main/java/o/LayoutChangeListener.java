/*
 * Watches the widget picker's pager and has its adapter rebuild the pages when the pager's width
 * or height changes.
 */
package o;

import android.view.View;

import com.nokia.z.ui.appwidgets.PickWidgetActivity;

/** Rebuilds the picker's pages when the pager's size changes. */
public class LayoutChangeListener implements View.OnLayoutChangeListener {
    private final PickWidgetActivity activity;

    public LayoutChangeListener(PickWidgetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
            int oldRight, int oldBottom) {
        // Only sizes are compared: a view moved from left 0, right 100 to left 10, right 110 keeps
        // width 100 and triggers nothing.
        if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
            PickWidgetActivity.getAdapter(activity).notifyDataSetChanged();
        }
    }
}
