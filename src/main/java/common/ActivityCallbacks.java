package common;

import android.widget.ImageView;

/** What the home pages may ask of the activity that hosts them. */
public interface ActivityCallbacks {
    void addBackPressHandler(BackPressHandler handler);

    void openSettings();

    void refreshImage(ImageView view, ImageSource source);
}
