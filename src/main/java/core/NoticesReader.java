package core;

import android.content.Context;

import common.ResourceLoader;

/** The notices of the third-party code the launcher ships. */
public final class NoticesReader {
    private NoticesReader() {
    }

    /** The asset notices/third_party_notices.txt, or null when it is missing. */
    public static String readNotices(Context context) {
        try {
            return ResourceLoader.readAsset("notices/third_party_notices.txt", context);
        } catch (RuntimeException missing) {
            return null;
        }
    }
}
