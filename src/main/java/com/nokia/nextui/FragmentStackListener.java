/*
 * Keeps the main screen's fragment pager in step with swipes. When a scroll settles, it discards
 * pages after the current one and adjusts the writepad margin. It then notifies the last remaining
 * fragment of failure if that fragment implements StatusCallback, and pops a fragment and
 * refreshes the header on the main object. The pager's switching flag is raised on every scroll
 * state change and lowered only once the pager is idle.
 */
package com.nokia.nextui;

import android.app.Fragment;
import android.util.Log;
import android.view.ViewGroup;

import android.support.v4.view.ViewPager;

final class FragmentStackListener implements ViewPager.OnPageChangeListener {
    private NextUIMain main;
    
    FragmentStackListener(NextUIMain main) {
        this.main = main;
    }
    @Override
    public final void onPageScrolled(int position, float offset, int offsetPixels) {
    }

    @Override
    public final void onPageSelected(int position) {
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        main.viewPager.switching=true;
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            int currentPosition = main.viewPager.getCurrentItem();
            int count = main.pagerAdapter.getCount();
            
            // Pages beyond the current one are dropped; at position 1 of 4 pages, 4 - 2 = 2 pages
            // are removed.
            if (currentPosition + 1 < count) {
                main.pagerAdapter.removeLastPages(count - (currentPosition + 1));
            }

            ViewGroup.MarginLayoutParams plp = (ViewGroup.MarginLayoutParams) main.writepad.getLayoutParams();
            
            if (currentPosition == 0) {
                plp.bottomMargin = main.bottomMarginDefault;
                main.writepad.setLayoutParams(plp);
            } else {
                plp.bottomMargin = 0;
                main.writepad.setLayoutParams(plp);
            }

            // Read after trimming, so the fragment taken is the last one still in the adapter.
            int lastPosition = main.pagerAdapter.getCount()-1;
            Fragment fragment = main.pagerAdapter.getItem(lastPosition);
            if (NextUIMain.DEBUG_LOG)
                Log.d(NextUIMain.TAG, "Fragment is called: " + fragment);
            if (fragment instanceof StatusCallback) {
                if (NextUIMain.DEBUG_LOG) 
                    Log.d(NextUIMain.TAG, "FragmentStackListener in StatusCallback if.");
                ((StatusCallback) fragment).onFailure();
            }
            main.popFragment();
            main.updateHeaderVisibility();
            main.viewPager.switching=false;
        }
    }
    
}
