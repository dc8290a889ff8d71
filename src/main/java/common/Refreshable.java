package common;

/** A page that reloads what it shows. */
public interface Refreshable {
    void refresh();
}
