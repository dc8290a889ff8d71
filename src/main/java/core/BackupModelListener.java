/*
 * Writes the recommender's stored parameters, as RankerUtils.readParams returns them for the
 * fragment's activity, to model.gpb in the external storage root. The outcome is reported in a
 * short toast, and the click always counts as handled.
 */
package core;

import android.os.Environment;
import android.preference.Preference;
import android.widget.Toast;

import com.nokia.ranker.RankerUtils;
import com.nokia.z.ui.SettingsActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Copies the recommender's model to model.gpb on the external storage. */
public class BackupModelListener implements Preference.OnPreferenceClickListener {
    private final SettingsActivity.SettingsFragment fragment;

    public BackupModelListener(SettingsActivity.SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        byte[] model = RankerUtils.readParams(fragment.getActivity());
        // The message starts as the no-model case and changes only when readParams returns an
        // array; an empty array is still written.
        String result = "No model to back up";
        if (model != null) {
            File file = new File(Environment.getExternalStorageDirectory(), "model.gpb");
            // try-with-resources closes the stream after both success and IOException; a failed
            // open or write puts the exception's message in the toast.
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(model);
                result = "Model saved to " + file;
            } catch (IOException e) {
                result = "Backup failed: " + e.getMessage();
            }
        }
        Toast.makeText(fragment.getActivity(), result, Toast.LENGTH_SHORT).show();
        return true;
    }
}
