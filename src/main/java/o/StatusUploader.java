package o;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The status records waiting for upload, and where they go: the setting STATUS_URL, by default
 * the product's status collector.
 */
public final class StatusUploader {

    public static final String SERVER_URL_KEY = "STATUS_URL";
    static final String DEFAULT_SERVER_URL = "https://status.example/api/v3/status";

    private static StatusUploader instance;

    /** The running app's context, taken again at each getInstance */
    Context context;
    private final List<StatusTracker.UpdateRecord> queue = new ArrayList<StatusTracker.UpdateRecord>();
    /** True while an UploadTask runs */
    public volatile boolean busy;

    private StatusUploader(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized StatusUploader getInstance(Context context) {
        if (instance == null) {
            instance = new StatusUploader(context);
        }
        instance.context = context.getApplicationContext();
        return instance;
    }

    public synchronized void enqueue(Collection<StatusTracker.UpdateRecord> records) {
        queue.addAll(records);
    }

    synchronized List<StatusTracker.UpdateRecord> pending() {
        return new ArrayList<StatusTracker.UpdateRecord>(queue);
    }

    synchronized void remove(List<StatusTracker.UpdateRecord> sent) {
        queue.removeAll(sent);
    }
}
