/*
 * Starts RecommenderService with an explicit intent when its row is tapped, so that the model
 * trains now.
 */
package core;

import android.content.Intent;
import android.preference.Preference;

import com.nokia.z.services.recommender.RecommenderService;
import com.nokia.z.ui.SettingsActivity;

/** Has the recommender service train its model now. */
public class ModelTrainListener implements Preference.OnPreferenceClickListener {
    private final SettingsActivity.SettingsFragment fragment;

    public ModelTrainListener(SettingsActivity.SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // Each tap delivers another start request; if the service is already running, the same
        // instance receives it.
        fragment.getActivity().startService(new Intent(fragment.getActivity(), RecommenderService.class));
        return true;
    }
}
