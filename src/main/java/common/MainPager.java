/*
 * ViewPager whose currentIndex follows the page shown. The listener updates it on swipes, and the
 * setCurrentItem overrides update it on programmatic changes.
 */
package common;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/** The home's pager; currentIndex follows the page shown, swiped or set. */
public class MainPager extends ViewPager {
    public int currentIndex;

    public MainPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentIndex = position;
            }
        });
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
        // Reading getCurrentItem() instead of item stores the index that ViewPager clamped.
        // Example: setCurrentItem(7) on five pages stores 4.
        currentIndex = getCurrentItem();
    }

    @Override
    public void setCurrentItem(int item) {
        // The one-argument form goes through the override so that currentIndex is updated, and it
        // scrolls smoothly.
        setCurrentItem(item, true);
    }
}
