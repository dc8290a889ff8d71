package o;

/**
 * An entry of the other version's item store, known by its key.
 */
public class Item {

    protected final String key;
    protected final String label;

    public Item(String label, String key) {
        this.label = label;
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public String getLabel() {
        return label;
    }

    /** Items with the same key are the same entry, so a set holds each once. */
    @Override
    public boolean equals(Object other) {
        return other instanceof Item && key.equals(((Item) other).key);
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }
}
