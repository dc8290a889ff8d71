package common;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.nokia.nextui.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.text.Collator;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import o.AppEnvironment;
import o.DataSource;
import o.Item;
import o.ItemStore;
import o.LauncherStateNotifier;

/** The launcher's bundled data; the apps' icons and the order of their labels, loaded again after a locale change. */
public final class ResourceLoader {
    /** The preference holding the id of the folder that is open. */
    public static final String folderPrefKey = "open_folder";

    private static final Map<String, Drawable> icons = new HashMap<String, Drawable>();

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

    /** Loads the icon of each app of source 1. */
    public static void loadIcons(HostContext context) {
        PackageManager pm = context.getPackageManager();
        DataSource<Item> apps = ItemStore.get().getSource(1);
        for (Item app : apps.getItems()) {
            try {
                Drawable icon = pm.getActivityIcon(Intent.parseUri(app.getKey(), 0));
                synchronized (icons) {
                    icons.put(app.getKey(), icon);
                }
            } catch (URISyntaxException | PackageManager.NameNotFoundException e) {
                LauncherStateNotifier.report(e);
            }
        }
    }

    /** Sorts the apps of source 1 by label, as the current locale orders them. */
    public static void loadLabels(HostContext context) {
        final Collator collator = AppEnvironment.getCollator();
        DataSource<Item> apps = ItemStore.get().getSource(1);
        synchronized (apps.items) {
            Collections.sort(apps.items, new Comparator<Item>() {
                @Override
                public int compare(Item a, Item b) {
                    return collator.compare(a.getLabel(), b.getLabel());
                }
            });
        }
    }

    /** Sorts the labels and drops the loaded icons, which were drawn for the old locale. */
    public static void loadDefault(HostContext context) {
        synchronized (icons) {
            icons.clear();
        }
        loadLabels(context);
    }
}
