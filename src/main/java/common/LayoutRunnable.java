/*
 * Runs in two passes. If HostContext is not initialized yet, it starts a thread that initializes
 * it, then posts this same runnable through ThreadHelper and returns. On the pass after that, it
 * hides the overlay, clears the page background, makes the pager opaque, starts StartupHelper and
 * asks the callbacks to refresh.
 */
package common;

import android.view.View;

import com.nokia.z.ui.NextUIMain;

/**
 * Readies the host off the UI thread, then takes the loading overlay away, shows the pager and
 * refreshes the pages.
 */
public class LayoutRunnable implements Runnable {
    private final NextUIMain activity;
    private final ActivityCallbacks callbacks;
    private final View pageView;
    private final View overlay;

    public LayoutRunnable(NextUIMain activity, ActivityCallbacks callbacks, View pageView, View overlay) {
        this.activity = activity;
        this.callbacks = callbacks;
        this.pageView = pageView;
        this.overlay = overlay;
    }

    @Override
    public void run() {
        // The view work waits until HostContext.init has completed, because StartupHelper.start
        // below reads HostContext.get().
        if (!HostContext.isInitialized()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    HostContext.init(activity.getApplicationContext());
                    ThreadHelper.post(LayoutRunnable.this);
                }
            }).start();
            return;
        }
        // The activity may have finished while initialization was running on the other thread, so
        // the view work is skipped.
        if (activity.isFinishing()) {
            return;
        }
        overlay.setVisibility(View.GONE);
        pageView.setBackground(null);
        // The pager may not exist yet, so its alpha is set only when it is present.
        if (NextUIMain.getPager(activity) != null) {
            NextUIMain.getPager(activity).setAlpha(1.0f);
        }
        StartupHelper.start(HostContext.get());
        callbacks.refreshImage(null, null);
    }
}
