/*
 * Shows a portrait-only screen with action bar tabs over a ViewPager, one tab per adapter page.
 * The two stay in step both ways: a tab selection sets the pager page through onTabSelected, and a
 * swipe updates the selected tab through TabSyncListener.
 */
package com.nokia.z.datamonitor;

import android.app.ActionBar;
import android.app.FragmentTransaction;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

public class DataMonitorActivity extends FragmentActivity implements ActionBar.TabListener {
    public static int startTab = 1;
    private ViewPager pager;
    private DataMonitorPagerAdapter tabAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(2130903045);
        tabAdapter = new DataMonitorPagerAdapter(getSupportFragmentManager(), this);
        final ActionBar actionBar = getActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        actionBar.setTitle(2131427436);
        actionBar.setDisplayUseLogoEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setHomeButtonEnabled(true);
        pager = (ViewPager) findViewById(2131558417);
        pager.setAdapter(tabAdapter);
        // Keeps three pages on each side alive, so an adapter of four or fewer pages never has its
        // pages torn down while swiping.
        pager.setOffscreenPageLimit(3);
        // Keeps the selected action bar tab in step with the pager
        pager.setOnPageChangeListener(new TabSyncListener(actionBar));
        // Tab i matches page i, which onTabSelected relies on. The pager is set up first because
        // adding the first tab selects it and calls onTabSelected.
        for (int i = 0; i < tabAdapter.getCount(); i++)
            actionBar.addTab(actionBar.newTab().
                setText(tabAdapter.getPageTitle(i)).
                setTabListener(this));
    }

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
        pager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
    }

    /**
     * Tapping the current tab again does nothing.
     */
    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
    }
}
