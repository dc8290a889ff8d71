/*
 * Closes the host activity when the bound view is tapped, finishing it directly rather than going
 * through the back key.
 */
package common;

import android.app.Activity;
import android.view.View;

/** Closes the screen. */
public class CloseClickListener implements View.OnClickListener {
    private final Activity activity;

    public CloseClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
