package core;

import android.content.Context;
import android.content.Intent;

import com.nokia.z.services.applicationsservice.ApplicationsService;

/**
 * Once the launcher is initialized, hands ApplicationsService the intents that arrived before.
 */
public final class ServiceCallback {

    public void onInitialized(Context context) {
        Intent intent;
        while ((intent = (Intent) ApplicationsService.getPendingIntents().poll()) != null) {
            ApplicationsService.dispatchIntent(context, intent);
        }
    }
}
