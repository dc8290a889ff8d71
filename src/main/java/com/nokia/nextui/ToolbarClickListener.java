package com.nokia.nextui;

import android.app.Fragment;
import android.util.Log;
import android.view.View;

/**
 * Listener for the toolbar button clicks.
 */
final class ToolbarClickListener implements View.OnClickListener {
    
    private NextUIMain main;

    /**
     * Constructor for the listener.
     *
     * @param main the instance of the main activity
     */
    ToolbarClickListener(NextUIMain main) {
        this.main = main;   
    }

    @Override
    public final void onClick(View v) {
        Log.d(NextUIMain.TAG, "Settings button pressed");
        
        Fragment currentFragment = main.pagerAdapter.getCurrentFragment();
        
        // Only fragments implementing StatusCallback react; any other fragment ignores the click.
        if (currentFragment instanceof StatusCallback) {
            ((StatusCallback) currentFragment).onSuccess();
        }
    }

}
