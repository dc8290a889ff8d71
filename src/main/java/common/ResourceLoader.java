package common;

import android.content.Context;

import com.nokia.nextui.R;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/** The launcher's bundled data. */
public final class ResourceLoader {
    /** The preference holding the id of the folder that is open. */
    public static final String folderPrefKey = "open_folder";

    private ResourceLoader() {
    }

    /** The packages of the apps that the tutorial shows first. */
    public static Set<String> loadKeys(Context context) {
        return new HashSet<String>(Arrays.asList(context.getResources().getStringArray(R.array.tutorial_apps)));
    }
}
