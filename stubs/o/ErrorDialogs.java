/* Stand-in for the sign-in service's client library, which can't be had: signs in with an account
 * that is on the device (see README, "Stand-ins"). */
package o;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

/** The dialog for a connection error that has no resolution. */
public final class ErrorDialogs {
    private ErrorDialogs() {
    }

    public static Dialog createErrorDialog(int errorCode, Activity activity) {
        return new AlertDialog.Builder(activity).setTitle("Sign-in failed")
                .setMessage("The sign-in service could not connect (error " + errorCode + ").")
                .setPositiveButton(android.R.string.ok, null).create();
    }
}
