/*
 * Builds the second home page in code as a vertical, centred column. It holds a large white clock
 * and two buttons. One button asks the hosting activity, through ActivityCallbacks, to open
 * settings. The other starts the launcher's SettingsActivity directly.
 */
package common;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextClock;

import com.nokia.nextui.R;
import com.nokia.z.ui.SettingsActivity;

/** Home page two, the default one: the clock and the ways to the launcher's and the data settings. */
public class SecondPageFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout page = new LinearLayout(getActivity());
        page.setOrientation(LinearLayout.VERTICAL);
        page.setGravity(Gravity.CENTER);
        TextClock clock = new TextClock(getActivity());
        // setTextSize(float) counts in scaled pixels, so 64 grows with the user's font scale.
        clock.setTextSize(64);
        // ARGB with every channel at ff: opaque white.
        clock.setTextColor(0xffffffff);
        clock.setTypeface(PreferenceHelper.getTypeface());
        page.addView(clock);
        Button settings = new Button(getActivity());
        settings.setText(R.string.settings);
        settings.setOnClickListener(new View.OnClickListener() {
            // The cast requires the hosting activity to implement ActivityCallbacks; with any
            // other activity a click throws ClassCastException.
            @Override
            public void onClick(View v) {
                ((ActivityCallbacks) getActivity()).openSettings();
            }
        });
        page.addView(settings);
        Button launcherSettings = new Button(getActivity());
        launcherSettings.setText(R.string.launcher_settings);
        launcherSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started from the fragment, with no result expected.
                startActivity(new Intent(getActivity(), SettingsActivity.class));
            }
        });
        page.addView(launcherSettings);
        return page;
    }
}
