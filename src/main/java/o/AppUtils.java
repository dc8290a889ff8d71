package o;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.preference.PreferenceManager;

import common.PreferenceHelper;

/** Helpers of the sign-in screen: window, fragments, preferences. */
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
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            versionName = "";
        }
    }

    public static synchronized String getVersionName() {
        return versionName;
    }

    public static String getDeviceName() {
        return android.os.Build.MANUFACTURER + " " + android.os.Build.MODEL;
    }
}
