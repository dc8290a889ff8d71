package common;

import android.os.AsyncTask;

/** Loads the launcher's items off the UI thread. */
public class BackgroundTask extends AsyncTask<Void, Void, Void> {
    @Override
    protected Void doInBackground(Void... params) {
        ItemRepository.getInstance().getItems(1);
        return null;
    }
}
