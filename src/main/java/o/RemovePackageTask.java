package o;

import java.util.concurrent.Callable;

/**
 * Deletes one app, by its intent URI, from the stored app list.
 */
public final class RemovePackageTask implements Callable<Boolean> {

    private final ApplicationDb store;
    private final String uri;

    public RemovePackageTask(ApplicationDb store, String uri) {
        this.store = store;
        this.uri = uri;
    }

    @Override
    public Boolean call() {
        return store.remove(uri);
    }
}
