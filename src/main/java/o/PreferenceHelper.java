package o;

import android.content.Context;
import android.preference.PreferenceManager;

import java.util.concurrent.Callable;

/**
 * The other version's settings, kept in the default shared preferences.
 */
public final class PreferenceHelper {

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
