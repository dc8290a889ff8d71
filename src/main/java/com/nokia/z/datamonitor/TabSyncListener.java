package com.nokia.z.datamonitor;

import android.app.ActionBar;
import android.support.v4.view.ViewPager;

/** Selects the action bar tab of the page the pager shows. */
public class TabSyncListener extends ViewPager.SimpleOnPageChangeListener {
    private final ActionBar actionBar;

    public TabSyncListener(ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    @Override
    public void onPageSelected(int position) {
        actionBar.setSelectedNavigationItem(position);
    }
}
