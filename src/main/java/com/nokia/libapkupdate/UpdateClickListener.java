/*
 * Starts a fresh download each time the update button is clicked and hands the task to the
 * activity, whose onPause cancels it.
 */
package com.nokia.libapkupdate;

import android.view.View;

import com.nokia.libapkupdate.core.UpdateDownloadTask;

final class UpdateClickListener implements View.OnClickListener {

    private AutoUpdateActivity activity;

    UpdateClickListener(AutoUpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // A new task is needed per click because an AsyncTask runs only once; the root view lets
        // it find the status text, progress bar and button.
        this.activity.updateTask = new UpdateDownloadTask(view.getRootView());
        this.activity.updateTask.checkForUpdate();
    }

}
