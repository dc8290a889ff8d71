package common;

import android.database.DataSetObserver;

import com.nokia.z.ui.FolderViewActivity;

/** Keeps the folder's step indicator as long as its pages. */
public class PageObserver extends DataSetObserver {
    private final FolderViewActivity activity;

    public PageObserver(FolderViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged() {
        activity.stepIndicator.setTotalSteps(FolderViewActivity.getPagerAdapter(activity).getCount());
    }
}
