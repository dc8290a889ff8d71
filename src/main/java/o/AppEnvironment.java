package o;

import java.text.Collator;
import java.util.Locale;

/**
 * The locale that app labels are shown and sorted in; read again after a locale change.
 */
public final class AppEnvironment {

    private static Locale locale = Locale.getDefault();

    private AppEnvironment() {
    }

    public static synchronized void init() {
        locale = Locale.getDefault();
    }

    public static synchronized Collator getCollator() {
        return Collator.getInstance(locale);
    }
}
