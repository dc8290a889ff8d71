/* Stand-in for the sign-in service's client library, which can't be had: signs in with an account
 * that is on the device (see README, "Stand-ins"). */
package o;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.IntentSender;

/** Why a connection failed, with the screen that can fix it when there is one. */
public class ConnectionResult {
    /** No account on the device: one must be added. */
    public static final int SIGN_IN_REQUIRED = 4;
    public final int errorCode;
    public final PendingIntent pendingIntent;

    public ConnectionResult(int errorCode, PendingIntent pendingIntent) {
        this.errorCode = errorCode;
        this.pendingIntent = pendingIntent;
    }

    public void startResolution(Activity activity, int requestCode) throws IntentSender.SendIntentException {
        activity.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, null, 0, 0, 0);
    }
}
