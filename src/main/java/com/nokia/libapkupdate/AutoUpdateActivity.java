/*
 * Shows an update screen that asks the release server whether a newer build exists and, once told
 * so, lets the user start the download. onCreate fills the shared release configuration from the
 * helper before the checker runs, because the request URL is built from that configuration. The
 * checker's answer comes back through onStatus. The button's click handler stores the download
 * task in updateTask so onPause can cancel it.
 */
package com.nokia.libapkupdate;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.nokia.libapkupdate.core.ReleaseConfig;
import com.nokia.libapkupdate.core.StatusListener;
import com.nokia.libapkupdate.core.UpdateChecker;
import com.nokia.libapkupdate.core.UpdateDownloadTask;
import com.nokia.libapkupdate.util.UpdateHelper;

public class AutoUpdateActivity extends Activity implements StatusListener {

    /**
     * Package-private so the click listener can set it; stays null until the first click.
     */
    UpdateDownloadTask updateTask;
    private TextView statusText;
    private Button updateButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.activity_auto_update);

        this.updateButton = (Button) this.findViewById(R.id.update_button);
        // The button stays inert until onStatus receives 100, so no download can start before the
        // server has listed a release.
        this.updateButton.setClickable(false);
        this.updateButton.setEnabled(false);

        this.statusText = (TextView) this.findViewById(R.id.status_text);
        this.statusText.setText("Checking release server...");

        // Initialization comes first because every later UpdateHelper.getInstance() call in this
        // method reads from it.
        UpdateHelper.initialize(this);
        // setVersion throws a RuntimeException on a null or empty version, which ends onCreate
        // here.
        ReleaseConfig.getInstance().setVersion(UpdateHelper.getInstance().getApkVersion());
        ReleaseConfig.getInstance().setServerUrl(UpdateHelper.getInstance().getServerUrl());

        final UpdateChecker updateChecker = new UpdateChecker(this);
        updateChecker.setListener(this);

        // Without a network no request is queued, so onStatus is never called and the button stays
        // disabled.
        if (UpdateHelper.getInstance().isNetworkAvailable()) {
            updateChecker.fetchRelease();
        }
        else {
            this.statusText.setText("Error: you don't have internet connection");
        }

        this.updateButton.setOnClickListener(new UpdateClickListener(this));
        this.getActionBar().setDisplayHomeAsUpEnabled(false);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

    }

    @Override
    public final void onStatus(int status) {
        // The codes come from ResponseListener and ErrorListener: 100 means the server's release
        // string differs from the local version, and 2 means they match.
        switch (status) {
            case 100:
                this.statusText.setText("There is a new release available, click Update");
                this.updateButton.setEnabled(true);
                this.updateButton.setClickable(true);
                break;
            case 2:
                this.statusText.setText("You have already the latest release");
                break;
            // Covers 0, 1, 3 and 4: an empty md5, an empty filename, an empty release, or a failed
            // or unparsable response.
            default:
                this.statusText.setText("There is an issue with the release server");
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // A pause before any click leaves updateTask null; cancelling with interruption stops the
        // copy loop at its next isCancelled check.
        if (this.updateTask != null) {
            this.updateTask.cancel(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
