package common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.util.Locale;
import java.util.concurrent.Callable;

/** Device facts and the launcher's look: tablet or phone, display, typefaces, window. */
public final class PreferenceHelper {
    private static Context context;
    private static DisplayMetrics displayMetrics;

    private PreferenceHelper() {
    }

    /**
     * Runs a piece of storage work for its result; failures come back as runtime errors.
     */
    public static final class Task<T> {
        private final Callable<T> work;

        public Task(Callable<T> work) {
            this.work = work;
        }

        public T execute() {
            try {
                return work.call();
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    static Context getContext() {
        return context;
    }

    public static void setDisplayMetrics(DisplayMetrics metrics) {
        displayMetrics = metrics;
    }

    /** Tablets are screens of at least 600dp on their shortest side. */
    public static boolean isTablet() {
        return context != null && context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static boolean isChineseLocale() {
        return Locale.CHINESE.getLanguage().equals(Locale.getDefault().getLanguage());
    }

    public static Typeface getTypeface() {
        return Typeface.create("sans-serif-light", Typeface.NORMAL);
    }

    public static Typeface getRegularTypeface() {
        return Typeface.create("sans-serif", Typeface.NORMAL);
    }

    public static Typeface getButtonTypeface() {
        return Typeface.create("sans-serif-medium", Typeface.NORMAL);
    }

    public static Typeface getTitleTypeface() {
        return Typeface.create("sans-serif-condensed", Typeface.NORMAL);
    }

    /** The launcher takes its settings up again: cached icons and items are dropped. */
    public static void applyToLauncher(Context host) {
        ImageCacheManager.CACHE.evictAll();
        ItemRepository.getInstance().clear();
    }

    public static void reload(Context ctx) {
        init(ctx);
        applyToLauncher(ctx);
    }

    /** Web suggestions come from Baidu where Google is restricted, else from Google. */
    public static String getDefaultWebSuggestions() {
        return isRestrictedMode() ? "BAIDU" : "GOOGLE";
    }

    /** Restricted: the scenario of a region that lacks some services. */
    public static boolean isRestrictedMode() {
        return ScenarioManager.getCurrentScenario() instanceof ChineseScenario;
    }

    public static boolean isDeveloperMode() {
        return context != null && PreferenceManager.getDefaultSharedPreferences(context).getBoolean("developer_mode", false);
    }

    public static void setDeveloperMode(Context ctx, boolean on) {
        PreferenceManager.getDefaultSharedPreferences(ctx).edit().putBoolean("developer_mode", on).apply();
    }

    /** No release server is set up for the self-update. */
    public static boolean isUpdateUnavailable(Context ctx) {
        return PreferenceManager.getDefaultSharedPreferences(ctx).getString("AUTODUPDATE_SERVERURL", "").isEmpty();
    }

    /** Sets a screen of the launcher up once its layout is in. */
    public static void setup(Activity activity) {
        setupWindow(activity);
    }

    /** Full-screen launcher window over the wallpaper. */
    public static void setupWindow(Activity activity) {
        init(activity);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER);
    }

    public static String getString(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, null);
    }

    /** The stored apps launched lately, newest first: rows of intent URI and label. */
    public static String getLaunchQuery() {
        return "SELECT uri, label FROM apps WHERE launched > 0 ORDER BY launched DESC LIMIT 10";
    }

    public static boolean isRecommendationEnabled() {
        return PreferenceManager.getDefaultSharedPreferences(HostContext.instance())
                .getBoolean("RECOMMENDER_ENABLED", true);
    }

    /** True until the terms were accepted on this device. */
    public static boolean isFirstRun() {
        return PreferenceManager.getDefaultSharedPreferences(HostContext.instance())
                .getBoolean("TOS", true);
    }
}
