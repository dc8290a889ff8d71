package o;

import android.content.Context;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Date;
import java.util.Locale;
import java.util.UUID;

/**
 * Sessions of the launcher, as the status reports describe them.
 */
public final class StatusTracker {

    /** The session that the last update recorded */
    private static Session current;

    private StatusTracker() {
    }

    /** One run of the status update: the app, the device and the apps installed. */
    public static final class Session {
        final String id = UUID.randomUUID().toString();
        final String version = AppUtils.getVersionName();
        final String device = AppUtils.getDeviceName();
        final int sdk = Build.VERSION.SDK_INT;
        final String locale = Locale.getDefault().toString();
        final int apps;

        public Session(Context context) {
            apps = ItemStore.get().getItems(1).size();
        }
    }

    /** A session's state at a time, as one record of the status upload. */
    public static final class UpdateRecord {
        final Session session;
        final Date time;

        public UpdateRecord(Session session, Date time) {
            this.session = session;
            this.time = time;
        }

        JSONObject toJson() throws JSONException {
            return new JSONObject().put("session", session.id).put("time", time.getTime())
                    .put("version", session.version).put("device", session.device)
                    .put("sdk", session.sdk).put("locale", session.locale).put("apps", session.apps);
        }
    }

    public static synchronized void register(Session session) {
        current = session;
    }
}
