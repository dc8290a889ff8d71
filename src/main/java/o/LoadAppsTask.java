/*
 * Wraps ApplicationDb.load as a Callable, so the stored app set can be read on an executor thread.
 */
package o;

import java.util.Set;
import java.util.concurrent.Callable;

import common.AppItem;

/**
 * Reads the stored app list.
 */
public final class LoadAppsTask implements Callable<Set<AppItem>> {

    private final ApplicationDb store;

    public LoadAppsTask(ApplicationDb store) {
        this.store = store;
    }

    @Override
    public Set<AppItem> call() {
        return store.load();
    }
}
