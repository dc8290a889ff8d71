package common;

import android.content.Context;

import com.nokia.nextui.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/** The launcher's bundled data. */
public final class ResourceLoader {
    /** The preference holding the id of the folder that is open. */
    public static final String folderPrefKey = "open_folder";

    private ResourceLoader() {
    }

    /** Starts loading the launcher's data, unless it is loaded, once a screen has set it up. */
    public static void ensureLoaded() {
        final Context context = PreferenceHelper.getContext();
        if (context != null && !HostContext.isInitialized()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    HostContext.init(context);
                }
            }).start();
        }
    }

    /** The text of an asset; a missing asset is an error of the build. */
    public static String readAsset(String name, Context context) {
        try (InputStream in = context.getAssets().open(name)) {
            return Utils.readStream(in);
        } catch (IOException e) {
            throw new IllegalStateException("missing asset " + name, e);
        }
    }

    /** The packages of the apps that the tutorial shows first. */
    public static Set<String> loadKeys(Context context) {
        return new HashSet<String>(Arrays.asList(context.getResources().getStringArray(R.array.tutorial_apps)));
    }
}
