/*
 * Deletes the recommender's stored parameters and confirms it in a short toast.
 */
package core;

import android.preference.Preference;
import android.widget.Toast;

import com.nokia.nextui.R;
import com.nokia.ranker.RankerUtils;
import com.nokia.z.ui.SettingsActivity;

/** Deletes the recommender's learnt model. */
public class RecommenderResetListener implements Preference.OnPreferenceClickListener {
    private final SettingsActivity.SettingsFragment fragment;

    public RecommenderResetListener(SettingsActivity.SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // The deletion runs on the calling thread, so the toast appears only after deleteParams
        // returns.
        RankerUtils.deleteParams(fragment.getActivity());
        Toast.makeText(fragment.getActivity(), R.string.clear_recommender_data_done, Toast.LENGTH_SHORT).show();
        return true;
    }
}
