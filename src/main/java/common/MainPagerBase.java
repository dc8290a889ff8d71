package common;

import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

/** A fragment pager adapter with a hook after each update. */
public abstract class MainPagerBase extends FragmentPagerAdapter {
    public MainPagerBase(FragmentManagerCompat fm) {
        super(fm);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        super.finishUpdate(container);
        finishUpdate();
    }

    public void finishUpdate() {
    }
}
