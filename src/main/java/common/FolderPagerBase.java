package common;

import android.database.DataSetObservable;

/** The folder's pager adapter; observable tells of each change of its pages. */
public abstract class FolderPagerBase extends MainPagerBase {
    public final DataSetObservable observable = new DataSetObservable();

    public FolderPagerBase(FragmentManagerCompat fm) {
        super(fm);
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        observable.notifyChanged();
    }
}
