package o;

import android.os.UserHandle;

/**
 * The user profile that the app list was last read for.
 */
public final class UserProfileHelper {

    private static final UserProfileHelper instance = new UserProfileHelper();

    public UserHandle userHandle;

    public static UserProfileHelper get() {
        return instance;
    }

    public synchronized void reset() {
        userHandle = null;
    }
}
