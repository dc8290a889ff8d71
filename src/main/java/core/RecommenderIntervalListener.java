/*
 * Asks in a dialog for the recommender's interval in minutes, stores it in milliseconds, shows the
 * minutes as the row's summary and reschedules the service.
 */
package core;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.widget.EditText;

import com.nokia.z.services.recommender.RecommenderService;
import com.nokia.z.ui.SettingsActivity;

/** Asks for the recommender's interval in minutes and stores it in milliseconds. */
public class RecommenderIntervalListener implements Preference.OnPreferenceClickListener {
    private final SettingsActivity.SettingsFragment fragment;
    private final Preference row;

    public RecommenderIntervalListener(SettingsActivity.SettingsFragment fragment, Preference row) {
        this.fragment = fragment;
        this.row = row;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        final EditText minutes = new EditText(fragment.getActivity());
        // Number input limits the field to digits, so parseLong receives no sign or decimal point.
        minutes.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The dialog reuses the row's title; cancel only closes it.
        new AlertDialog.Builder(fragment.getActivity()).setTitle(row.getTitle()).setView(minutes)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // An empty field leaves the stored interval, the summary and the schedule
                        // unchanged.
                        if (minutes.getText().length() > 0) {
                            long value = Long.parseLong(minutes.getText().toString());
                            // Minutes become milliseconds: entering 15 stores 15 * 60 * 1000 =
                            // 900000.
                            PreferenceManager.getDefaultSharedPreferences(fragment.getActivity()).edit()
                                    .putLong("RECOMMENDER_SERVICE_INTERVAL", value * 60 * 1000).apply();
                            // The summary shows the minutes as typed, not the stored milliseconds;
                            // rescheduling comes after the store so that it reads the new value.
                            row.setSummary(value + " minutes");
                            // the alarm takes the new interval
                            RecommenderService.scheduleRecommendations(fragment.getActivity());
                        }
                    }
                }).setNegativeButton(android.R.string.cancel, null).show();
        return true;
    }
}
