/*
 * Hides the terms screen's progress bar and shows an ErrorDialogFragment of type 1 carrying the
 * message, under the screen's tag. It changes views, so it has to run on the main thread, which
 * ThreadHelper.post provides.
 */
package common;

import android.view.View;

import com.nokia.z.ui.activation.TOSFragmentActivity;

/** Shows an error on the terms screen and stops its progress. */
public class ShowErrorRunnable implements Runnable {
    private final TOSFragmentActivity activity;
    private final String message;

    public ShowErrorRunnable(TOSFragmentActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        TOSFragmentActivity.getProgressBar(activity).setVisibility(View.INVISIBLE);
        ErrorDialogFragment dialog = new ErrorDialogFragment();
        dialog.type = 1;
        dialog.message = message;
        Utils.showDialog(activity.getFragmentManager(), dialog, TOSFragmentActivity.getTag());
    }
}
