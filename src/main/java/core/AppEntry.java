package core;

/**
 * An app as an entry of a list; entries with the same key are the same app.
 */
public final class AppEntry extends AppInfo {

    public AppEntry(String key, String label) {
        super(key, label);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof AppInfo && key.equals(((AppInfo) other).key);
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }
}
