package core;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;

import com.nokia.nextui.ZLauncherApp;

import java.net.URISyntaxException;

/**
 * Device and app facts for the app lists.
 */
public final class AppUtils {

    private AppUtils() {
    }

    /** A large screen, where a main and a side list are shown. */
    public static boolean isTablet() {
        Configuration config = ZLauncherApp.getContext().getResources().getConfiguration();
        return config.smallestScreenWidthDp >= 600;
    }

    /** The app's activity icon, or the system's default one. */
    public static Drawable loadIcon(Context context, AppInfo app) {
        PackageManager pm = context.getPackageManager();
        try {
            return pm.getActivityIcon(Intent.parseUri(app.key, 0));
        } catch (URISyntaxException | PackageManager.NameNotFoundException e) {
            return pm.getDefaultActivityIcon();
        }
    }
}
