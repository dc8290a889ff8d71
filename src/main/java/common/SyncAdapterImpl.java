package common;

import android.accounts.Account;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.SyncResult;
import android.os.Bundle;

import com.nokia.nextui.ActivityLogCloud;

/**
 * The sync adapter of the activity log (authority com.nokia.z.logger.ActivityLogProvider): a
 * sync uploads the queued log entries to the log server.
 */
public final class SyncAdapterImpl extends AbstractThreadedSyncAdapter {

    private final ActivityLogCloud cloud;

    public SyncAdapterImpl(Context context) {
        super(context, true);
        cloud = new ActivityLogCloud(context);
    }

    @Override
    public void onPerformSync(Account account, Bundle extras, String authority,
            ContentProviderClient provider, SyncResult syncResult) {
        cloud.upload();
    }
}
