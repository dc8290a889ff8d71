package o;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import java.net.URISyntaxException;
import java.text.Collator;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

/**
 * The apps' icons and the order of their labels, loaded again after a locale change.
 */
public final class ResourceLoader {

    private static final Map<String, Drawable> icons = new HashMap<String, Drawable>();

    private ResourceLoader() {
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
