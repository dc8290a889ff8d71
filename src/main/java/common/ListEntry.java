package common;

/** An entry of a launcher list, known by its key. */
public interface ListEntry {
    String getKey();
}
