package com.nokia.nextui;

import android.content.Intent;
import android.util.Log;
import android.view.View;

/**
 * Listener for the toolbar settings button clicks. Opens settings activity.
 */
final class SettingsClickListener implements View.OnClickListener {
    
    private NextUIMain main;
    
    /**
     * The listener constructor.
     *
     * @param main the instance of the main activity
     */
    SettingsClickListener(NextUIMain main) {
        this.main = main;   
    }

    @Override
    public final void onClick(View v) {
        /* forward to settings */
        Log.d(NextUIMain.TAG, "Settings started");
        Intent settingsIntent = new Intent(main.appContext, SettingsActivity.class);
        // Each extra is cast to String, so a non-String value in main.extras throws
        // ClassCastException here.
        for (final String key : main.extras.keySet()) {
            settingsIntent.putExtra(key, (String) main.extras.get(key));
        }
        main.startActivity(settingsIntent);
    }

}
