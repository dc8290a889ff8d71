package o;

import android.app.IntentService;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.nokia.z.R;

/**
 * Package changes that reach beyond the app list.
 */
public final class PackageService {

    private PackageService() {
    }

    /**
     * A changed or removed package may be one that the launcher's widgets show: their item
     * lists are read again.
     */
    public static class ActionService extends IntentService {

        public ActionService() {
            super("PackageActionService");
        }

        public static void enqueue(Context context, Intent intent) {
            context.startService(new Intent(intent).setClass(context, ActionService.class));
        }

        @Override
        protected void onHandleIntent(Intent intent) {
            AppWidgetManager widgets = AppWidgetManager.getInstance(this);
            int[] ids = widgets.getAppWidgetIds(
                    new ComponentName(this, "com.nokia.z.zwidget.MixedLayoutWidget"));
            widgets.notifyAppWidgetViewDataChanged(ids, R.id.launcher);
        }
    }
}
