/*
 * Moves the current activity's step indicator to the selected page. The indicator comes from
 * either a folder screen or the widget picker.
 */
package common;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import com.nokia.z.ui.FolderViewActivity;
import com.nokia.z.ui.appwidgets.PickWidgetActivity;

/** Moves a paged screen's step indicator to the page shown. */
public class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    private final Activity activity;

    public PageChangeListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        // Any activity that is not a FolderViewActivity is cast to PickWidgetActivity, so this
        // listener works only for those two screens.
        StepIndicator indicator = activity instanceof FolderViewActivity
                ? ((FolderViewActivity) activity).stepIndicator
                : PickWidgetActivity.getStepIndicator((PickWidgetActivity) activity);
        indicator.setCurrentStep(position);
    }
}
