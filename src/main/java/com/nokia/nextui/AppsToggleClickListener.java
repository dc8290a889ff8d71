package com.nokia.nextui;

import android.view.View;

final class AppsToggleClickListener implements View.OnClickListener {

    private NextUIMain main;

    AppsToggleClickListener(NextUIMain main) {
        this.main = main;
    }

    @Override
    public final void onClick(View view) {
        // Tapping again deselects the toggle and returns the pager to page 0.
        if (view.isSelected()) {
            view.setSelected(false);
            this.main.viewPager.setCurrentItem(0);
        } else {
            // Selections are cleared before this view is marked and again after the action runs,
            // and the brand area is hidden.
            ApplicationItem applications = new ApplicationItem("applications", (byte) 0);
            this.main.clearSelections();
            view.setSelected(true);
            this.main.pagerAdapter.reset();
            this.main.onActionTriggered(applications);
            this.main.clearSelections();
            this.main.findViewById(R.id.brand_container).setVisibility(View.GONE);
        }
    }
}
