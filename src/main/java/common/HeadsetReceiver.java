/*
 * Records in the static plugged flag whether the last headset broadcast had state 1. A missing
 * state counts as unplugged.
 */
package common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Tracks whether a headset is plugged in. */
public class HeadsetReceiver extends BroadcastReceiver {
    public static boolean plugged;

    @Override
    public void onReceive(Context context, Intent intent) {
        plugged = intent.getIntExtra("state", 0) == 1;
    }
}
