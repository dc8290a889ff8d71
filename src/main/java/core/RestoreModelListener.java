/*
 * Reads model.gpb from the external storage root and writes its bytes back as the recommender's
 * parameters, reporting the outcome in a short toast.
 */
package core;

import android.os.Environment;
import android.preference.Preference;
import android.widget.Toast;

import com.nokia.ranker.RankerUtils;
import com.nokia.z.ui.SettingsActivity;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/** Loads the recommender's model back from model.gpb on the external storage. */
public class RestoreModelListener implements Preference.OnPreferenceClickListener {
    private final SettingsActivity.SettingsFragment fragment;

    public RestoreModelListener(SettingsActivity.SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        String result;
        try {
            // The whole file is read into memory first; a missing or unreadable file throws
            // IOException before writeParams runs, so nothing is written and the toast shows the
            // message.
            RankerUtils.writeParams(fragment.getActivity(),
                    Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "model.gpb").toPath()));
            result = "Model restored";
        } catch (IOException e) {
            result = "Restore failed: " + e.getMessage();
        }
        Toast.makeText(fragment.getActivity(), result, Toast.LENGTH_SHORT).show();
        return true;
    }
}
