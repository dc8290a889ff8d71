package o;

/**
 * An entry of the other version's item store, known by its key; items with the same key are the
 * same entry.
 */
public interface Item {

    String getKey();

    String getLabel();
}
