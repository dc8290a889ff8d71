/*
 * Downloads the release file in the background over HTTPS into the configured local path, then,
 * back on the main thread, asks the helper to check and install it. The constructor finds the
 * status text, progress bar and button in the given view tree. checkForUpdate disables the button
 * and starts the task, and onPostExecute re-enables it. Progress is published as a percentage of
 * the reported content length, and the integer from downloadUpdate picks the final message.
 */
package com.nokia.libapkupdate.core;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nokia.libapkupdate.R;
import com.nokia.libapkupdate.util.UpdateHelper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public final class UpdateDownloadTask extends AsyncTask {

    private final String tag = this.getClass().getName();
    private TextView statusText;
    private ProgressBar progressBar;
    private Button button;

    public UpdateDownloadTask(View rootView) {
        this.statusText = (TextView) rootView.findViewById(R.id.status_text);
        this.progressBar = (ProgressBar) rootView.findViewById(R.id.progress_bar);
        this.button = (Button) rootView.findViewById(R.id.update_button);
    }

    /**
     * Must be called on the main thread, and at most once per instance, since an AsyncTask cannot
     * be executed twice.
     */
    public final void checkForUpdate() {
        this.statusText.setText("Checking new versions...");
        this.button.setEnabled(false);
        this.execute();
    }

    @Override
    protected final Object doInBackground(Object[] arg0) {
        return this.downloadUpdate();
    }

    /**
     * Returns 4 without a network and 1 once the copy loop ends and the streams close; it stays 0
     * when an IOException ends the download early.
     */
    private Integer downloadUpdate() {
        URL url;
        HttpsURLConnection connection = null;
        int status = 0;

        if (UpdateHelper.getInstance().isNetworkAvailable()) {
            try {
                // The token query is appended to the URL string from getDownloadUrl; the cast to
                // HttpsURLConnection below needs an https URL.
                url = new URL(ReleaseConfig.getInstance().getDownloadUrl() + UpdateHelper.getInstance().getTokenQuery());
                connection = (HttpsURLConnection) url.openConnection();
                connection.setUseCaches(false);
                connection.setDoInput(true);
                connection.connect();
                // getContentLength returns -1 when the server sends no length.
                int lenghtOfFile = connection.getContentLength();

                // Both streams are closed before status becomes 1, so an error while closing also
                // leaves status 0.
                try (InputStream input = connection.getInputStream();
                     OutputStream output = new FileOutputStream(ReleaseConfig.getInstance().getLocalPath())) {

                    byte data[] = new byte[1024];

                    long total = 0;

                    while (true) {
                        int count = input.read(data);
                        if (count == -1) break;

                        total += count;
                        // a server that gives no length gets no percentage
                        if (lenghtOfFile > 0) {
                            // total is a long, so total * 100 cannot overflow an int; 512 bytes of
                            // 2048 gives 25.
                            this.publishProgress(new Integer[]{(int)((total * 100)/lenghtOfFile)});
                        }
                        output.write(data, 0, count);
                        // Checked after each write, so a cancelled task stops within one 1024-byte
                        // chunk.
                        if(this.isCancelled()) {
                            break;
                        }
                    }

                    output.flush();
                }
                // Also reached after a cancel breaks the loop, but a cancelled AsyncTask calls
                // onCancelled instead of onPostExecute.
                status = 1;


            } catch (IOException e) {

            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }
        else {
            status = 4;
        }
        return status;
    }

    @Override
    protected final void onProgressUpdate(Object[] status) {
        // Makes the bar visible on the first progress update.
        if (this.progressBar.getVisibility() == View.INVISIBLE) {
            this.progressBar.setVisibility(View.VISIBLE);
        }

        // The published array holds one Integer, the percentage.
        this.statusText.setText("Downloading: " + Integer.toString(((Integer[]) status)[0]) + "%");
        this.progressBar.setProgress(((Integer[]) status)[0]);
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected final void onPostExecute(Object downloadStatus) {
        super.onPostExecute(downloadStatus);
        // The value comes from downloadUpdate, where 0 means an IOException, 1 a completed copy
        // and 4 no network.
        switch (((Integer) downloadStatus)) {
            case 5:
                this.statusText.setText("You have already the latest release");
                break;
            case 1:
                this.statusText.setText("Download done, checking file...");
                // installApk receives the md5 and path stored earlier, and its boolean result
                // chooses between the two messages.
                if (UpdateHelper.getInstance().installApk(ReleaseConfig.getInstance().getHash(), ReleaseConfig.getInstance().getLocalPath())) {
                    this.statusText.setText("File correct! installing...");
                }
                else {
                    this.statusText.setText("Error: there is a problem with the release downloaded");
                }
                break;
            case 0:
                this.statusText.setText("Update file is not available in the server");
                break;
            case 2:
                this.statusText.setText("Error: something is wrong on the hash header");
                break;
            case 3:
                this.statusText.setText("Error: something is wrong on the release header");
                break;
            case 4:
                this.statusText.setText("Error: you don't have internet connection");
                break;
            default:
                this.statusText.setText("There is something wrong in the update mechanism");
                break;
        }
        // Re-enabled whatever the outcome, so the user can try again with a new task.
        this.button.setEnabled(true);
    }
}
