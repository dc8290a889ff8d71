/*
 * Opens a chooser of the wallpaper apps when its row is tapped.
 */
package core;

import android.content.Intent;
import android.preference.Preference;

import com.nokia.z.ui.SettingsActivity;

/** Opens the system's wallpaper picker. */
public class WallpaperClickListener implements Preference.OnPreferenceClickListener {
    private final SettingsActivity.SettingsFragment fragment;

    public WallpaperClickListener(SettingsActivity.SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // createChooser lists every app that handles ACTION_SET_WALLPAPER and uses the row's title
        // as the chooser's title.
        fragment.startActivity(Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER), preference.getTitle()));
        return true;
    }
}
