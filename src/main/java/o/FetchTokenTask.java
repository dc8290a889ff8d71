/*
 * Runs the activity's token fetch on a background thread, then acts on the result back on the UI
 * thread.
 */
package o;

import android.os.AsyncTask;

import com.nokia.z.ui.activation.ActivationActivity;

/** Fetches the access token off the UI thread; with one, activation completes. */
public class FetchTokenTask extends AsyncTask<Void, Void, String> {
    private final ActivationActivity activity;

    public FetchTokenTask(ActivationActivity activity) {
        this.activity = activity;
    }

    @Override
    protected String doInBackground(Void... params) {
        return activity.fetchAccessToken();
    }

    @Override
    protected void onPostExecute(String token) {
        // A null token leaves activation unfinished, and an activity that is already finishing is
        // not asked to complete it.
        if (token != null && !activity.isFinishing()) {
            activity.completeActivation();
        }
    }
}
