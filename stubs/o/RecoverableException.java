/* Stand-in for the sign-in service's client library, which can't be had: signs in with an account
 * that is on the device (see README, "Stand-ins"). */
package o;

import android.content.Intent;

/** A token could not be had yet: the user must act on the intent's screen first. */
public class RecoverableException extends AuthException {
    public final Intent intent;

    public RecoverableException(String message, Intent intent) {
        super(message);
        this.intent = intent;
    }
}
