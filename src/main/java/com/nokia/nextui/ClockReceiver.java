/*
 * Sets a text view to the formatted current time on each broadcast it receives. Because the view
 * is held weakly, once the view is collected the receiver does nothing.
 */
package com.nokia.nextui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.Calendar;

/**
 * Receiver that refreshes a clock view with the current time on every broadcast received.
 */
final class ClockReceiver extends BroadcastReceiver {

    /**
     * A weak reference, so a registered receiver does not keep the view alive.
     */
    private final WeakReference<TextView> clockView;

    ClockReceiver(TextView clockView) {
        this.clockView = new WeakReference<TextView>(clockView);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        final TextView view = clockView.get();
        if (view != null) {
            view.setText(AppUtils.getInstance().formatTime(Calendar.getInstance()));
        }
    }

}
