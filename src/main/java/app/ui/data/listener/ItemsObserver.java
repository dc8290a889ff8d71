package app.ui.data.listener;

/**
 * Told by a data source when its items have changed.
 */
public interface ItemsObserver {
    void onItemsChanged();
}
