/*
 * Pages are android.app.Fragment instances kept by position. Unlike the support library,
 * destroyItem saves no page state, so a page rebuilt by getItem starts fresh.
 */
package android.support.v13.app;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Stand-in for support-v13's FragmentStatePagerAdapter, which no registry serves: a pager
 * adapter whose pages are android.app.Fragment instances. A page the pager drops is removed from
 * the FragmentManager; the page shown is the one with the user-visible hint.
 */
public abstract class FragmentStatePagerAdapter extends PagerAdapter {
    private final FragmentManager manager;
    private final ArrayList<Fragment> pages = new ArrayList<Fragment>();
    private FragmentTransaction transaction;
    private Fragment primary;

    public FragmentStatePagerAdapter(FragmentManager manager) {
        this.manager = manager;
    }

    public abstract Fragment getItem(int position);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        while (pages.size() <= position) {
            pages.add(null);
        }
        Fragment fragment = pages.get(position);
        if (fragment != null) {
            return fragment;
        }
        fragment = getItem(position);
        if (transaction == null) {
            transaction = manager.beginTransaction();
        }
        fragment.setMenuVisibility(false);
        fragment.setUserVisibleHint(false);
        pages.set(position, fragment);
        transaction.add(container.getId(), fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (transaction == null) {
            transaction = manager.beginTransaction();
        }
        if (position < pages.size() && pages.get(position) == object) {
            pages.set(position, null);
        }
        if (primary == object) {
            primary = null;
        }
        transaction.remove((Fragment) object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (fragment != primary) {
            if (primary != null) {
                primary.setMenuVisibility(false);
                primary.setUserVisibleHint(false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }
            primary = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (transaction != null) {
            transaction.commitAllowingStateLoss();
            transaction = null;
            manager.executePendingTransactions();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }

    @Override
    public Parcelable saveState() {
        // Always null, and restoreState ignores its input, whereas the support library saves and
        // restores page states.
        return null;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }
}
