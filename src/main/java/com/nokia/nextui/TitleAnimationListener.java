package com.nokia.nextui;

import android.app.Fragment;
import android.view.animation.Animation;

/**
 * A listener for the title animation.
 */
final class TitleAnimationListener implements Animation.AnimationListener {
    
    private NextUIMain main;
    private String text;
    private Animation animation;
    
    /**
     * The listener constructor method.
     * 
     * @param main the instance of the main activity
     * @param text the text to be set to the title TextView
     * @param animation the animation object
     */
    TitleAnimationListener(NextUIMain main, String text, Animation animation) {
        this.main = main;
        this.text = text;
        this.animation = animation;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // The current fragment is read when the animation ends, not when it started.
        Fragment currentFragment = main.pagerAdapter.getCurrentFragment();
        
        if (!TaskState.isTaskCompleted(main.appContext, TaskState.tutorialKey) || 
                main.currentState == NextUIMain.WRITEPAD_SHOW_SWIPE_ARROW) {
            // the title bar is not updated before the tutorial is completed or at the swipe arrow
            return;
        }
        
        // A plain text without a colon becomes the header and the saved query, unless the app list
        // is showing.
        if (text.indexOf(":") == -1 && !(currentFragment instanceof AppListFragment)) {
            main.savedQuery = text;
            main.headerTextView.setText(text);
        } else if (currentFragment instanceof AppListFragment) {
            main.headerSubtitle.setText(text + " " + main.getString(R.string.apps_fragment_title));
            main.headerTextView.setText("");
            main.savedQuery = main.getString(R.string.default_list_header);
        } else {
            main.headerTextView.setText("");
            main.savedQuery = "";
        }
        
        // The fade-in animation given at construction starts on the header after the text is set.
        main.headerTextView.startAnimation(this.animation);
        main.refreshHeader();
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

}
