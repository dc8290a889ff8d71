package core;

/**
 * An app of the stored app lists: its launch intent URI as key, and its label.
 */
public class AppInfo {

    public final String key;
    public final String label;

    public AppInfo(String key, String label) {
        this.key = key;
        this.label = label;
    }
}
