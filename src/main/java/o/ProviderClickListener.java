/*
 * Handles a tap on a widget picker cell by passing that cell's provider info to the picker's
 * selection.
 */
package o;

import android.appwidget.AppWidgetProviderInfo;
import android.view.View;

import com.nokia.z.ui.appwidgets.PickWidgetActivity;

/** A tap on a picker cell binds its provider. */
public class ProviderClickListener implements View.OnClickListener {
    private final AppWidgetProviderInfo info;

    public ProviderClickListener(PickWidgetActivity.WidgetPagerAdapter adapter, AppWidgetProviderInfo info) {
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        // The tapped view's context must be the PickWidgetActivity itself, because it is cast
        // directly.
        PickWidgetActivity.selectProvider((PickWidgetActivity) v.getContext(), info);
    }
}
