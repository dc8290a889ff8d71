package common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Tracks whether the screen is on, and hands screen on/off to the snapshot service. */
public class ScreenReceiver extends BroadcastReceiver {
    public static boolean screenOn = true;

    @Override
    public void onReceive(Context context, Intent intent) {
        screenOn = Intent.ACTION_SCREEN_ON.equals(intent.getAction());
        context.startService(new Intent(intent.getAction(), null, context, com.nokia.z.logger.SnapshotService.class));
    }
}
