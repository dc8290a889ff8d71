package o;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;

import com.nokia.nextui.ZLauncherApp;

import java.net.URISyntaxException;

import common.PreferenceHelper;
import core.AppInfo;

/** Helpers of the sign-in screen (window, fragments, preferences), device and app facts for the app lists. */
public final class AppUtils {
    private AppUtils() {
    }

    public static void setupWindow(Activity activity) {
        PreferenceHelper.setupWindow(activity);
    }

    public static void addFragment(FragmentManager fm, Fragment fragment, String tag) {
        fm.beginTransaction().add(fragment, tag).commitAllowingStateLoss();
    }

    public static void putStringPref(Context context, String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }

    private static String versionName = "";

    /** Reads the app's version once the app is there, for the status reports. */
    public static synchronized void init(Context context) {
        try {
            versionName = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            versionName = "";
        }
    }

    public static synchronized String getVersionName() {
        return versionName;
    }

    public static String getDeviceName() {
        return android.os.Build.MANUFACTURER + " " + android.os.Build.MODEL;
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
