package core;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads apps from the package manager.
 */
public final class AppLoader {

    private AppLoader() {
    }

    /** The ids of the app lists the launcher keeps. */
    public static int[] getAppIds() {
        return AppDataManager.getInstance().getIds();
    }

    /** The app that the launch intent URI starts, with its current label; null if none. */
    public static AppInfo loadApp(PackageManager pm, String uri) {
        try {
            ResolveInfo info = pm.resolveActivity(Intent.parseUri(uri, 0), 0);
            if (info == null || info.activityInfo == null) {
                return null;
            }
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setClassName(info.activityInfo.packageName, info.activityInfo.name);
            return new AppEntry(launch.toUri(0), info.loadLabel(pm).toString());
        } catch (URISyntaxException e) {
            return null;
        }
    }

    /** Every launcher activity that is installed. */
    public static List<AppInfo> loadAll(PackageManager pm) {
        List<AppInfo> apps = new ArrayList<AppInfo>();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        for (ResolveInfo info : pm.queryIntentActivities(main, 0)) {
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setClassName(info.activityInfo.packageName, info.activityInfo.name);
            apps.add(new AppEntry(launch.toUri(0), info.loadLabel(pm).toString()));
        }
        return apps;
    }
}
