/*
 * Narrows the container type of the support PagerAdapter: subclasses implement the ViewPager
 * overloads, and the ViewGroup overrides cast and forward to them.
 */
package o;

import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

/** The support PagerAdapter, with its pages made and dropped in a ViewPager. */
public abstract class PagerAdapter extends android.support.v4.view.PagerAdapter {
    public abstract Object instantiateItem(ViewPager pager, int position);

    public abstract void destroyItem(ViewPager pager, int position, Object page);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The cast throws ClassCastException if the adapter is attached to a container that is not
        // a ViewPager.
        return instantiateItem((ViewPager) container, position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object page) {
        destroyItem((ViewPager) container, position, page);
    }
}
