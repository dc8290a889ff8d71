/*
 * Makes one upload pass over StatusUploader's queue. It takes a snapshot of the pending records
 * and turns each one into JSON with toJson. It then sends them as one array to the server URL from
 * the preferences. Records leave the queue only when the server answers 2xx, and that is also when
 * the last update time is stored. The uploader's busy flag stays set for the whole pass.
 */
package o;

import android.preference.PreferenceManager;
import android.util.Log;

import com.nokia.z.services.status.StatusService;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import common.PreferenceHelper;

/**
 * Posts the waiting status records as one JSON array, with the API token; they leave the queue
 * once the server took them, and the time is kept as the last update.
 */
public final class UploadTask implements Runnable {

    private static final String TAG = UploadTask.class.getSimpleName();
    private final StatusUploader uploader;

    public UploadTask(StatusUploader uploader) {
        this.uploader = uploader;
    }

    @Override
    public void run() {
        uploader.busy = true;
        try {
            // This is a copy, so records enqueued during the upload stay queued, and on success
            // only this snapshot is removed.
            List<StatusTracker.UpdateRecord> records = uploader.pending();
            if (records.isEmpty()) {
                return;
            }
            JSONArray body = new JSONArray();
            for (StatusTracker.UpdateRecord record : records) {
                body.put(record.toJson());
            }
            String server = PreferenceManager.getDefaultSharedPreferences(uploader.context)
                    .getString(StatusUploader.SERVER_URL_KEY, StatusUploader.DEFAULT_SERVER_URL);
            HttpURLConnection connection = (HttpURLConnection) new URL(server).openConnection();
            try {
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(5000);
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                String token = PreferenceHelper.getString(uploader.context, "apiToken");
                // Without a stored token the request is sent with no Authorization header.
                if (token != null) {
                    connection.setRequestProperty("Authorization", token);
                }
                // Asking for the output stream after setDoOutput makes HttpURLConnection send the
                // request as a POST.
                OutputStream out = connection.getOutputStream();
                try {
                    out.write(body.toString().getBytes("UTF-8"));
                } finally {
                    out.close();
                }
                int status = connection.getResponseCode();
                // Any 2xx answer, such as 200 or 204, counts as accepted, while 3xx, 4xx or 5xx
                // leave every record queued for the next run.
                if (status / 100 == 2) {
                    uploader.remove(records);
                    StatusService.setLastUpdateTime(uploader.context);
                } else {
                    Log.w(TAG, "Status server answered " + status);
                }
            } finally {
                connection.disconnect();
            }
        } catch (IOException | JSONException e) {
            Log.w(TAG, "Status upload failed, kept for the next run", e);
        } finally {
            // The flag is cleared in finally, so it is also reset after the early return for an
            // empty queue and after a failure.
            uploader.busy = false;
        }
    }
}
