package com.nokia.nextui;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.util.Log;

import com.nokia.account.ZAccount;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.client.ClientProtocolException;

/**
 * Upload state of the activity log: the queue in the log content provider, the account's API token
 * and the log server. Uploads run one at a time through ActivityLogUploader.
 */
public final class ActivityLogCloud {
    static final String TAG = ActivityLogCloud.class.getName();
    static final String[] PROJECTION = { LogProviderContract._ID, LogProviderContract.LOG_ENTRY };
    /** Setting that points the upload at a log server; the default is the product's own one */
    public static final String SERVER_URL_KEY = "ACTIVITY_LOG_SERVERURL";
    static final String DEFAULT_SERVER_URL = "https://eventlogger.example/api/v3/log";

    final Context context;
    long lastUploadTime;
    final Object uploadLock = new Object();
    private String token;
    /** One thread per process keeps entries and uploads in order, whichever instance asks */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    public ActivityLogCloud(Context context) {
        this.context = context.getApplicationContext();
    }

    /** The token is read again from the account at the next post. */
    void resetToken() {
        token = null;
    }

    private String getToken(Context context) {
        if (token == null) {
            AccountManager am = AccountManager.get(context);
            Account[] accounts = am.getAccountsByType(ZAccount.getInstance().type);
            if (accounts.length > 0) {
                token = am.getUserData(accounts[0], "apiToken");
            }
        }
        return token;
    }

    /**
     * Posts the entries to the log server.
     *
     * @return false when there is no token to post with
     */
    boolean postLogs(Context context, String logs) throws ClientProtocolException, IOException {
        String apiToken = getToken(context);
        if (apiToken == null || apiToken.isEmpty()) {
            return false;
        }
        String server = PreferenceManager.getDefaultSharedPreferences(context)
                .getString(SERVER_URL_KEY, DEFAULT_SERVER_URL);
        HttpURLConnection connection = (HttpURLConnection) new URL(server + "?token="
                + URLEncoder.encode(apiToken, "UTF-8")).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = connection.getOutputStream();
            out.write(logs.getBytes("UTF-8"));
            out.close();
            int status = connection.getResponseCode();
            if (status / 100 != 2) {
                throw new ClientProtocolException("Log server answered " + status);
            }
            Log.d(TAG, "Posted logs, server answered " + status);
            return true;
        } finally {
            connection.disconnect();
        }
    }

    boolean isQueueEmpty() {
        Cursor cursor = context.getContentResolver().query(LogProviderContract.CONTENT_URI,
                PROJECTION, null, null, null);
        try {
            return cursor == null || cursor.getCount() == 0;
        } finally {
            AppUtils.closeCursor(cursor);
        }
    }

    /** Adds an entry to the upload queue; null (an entry that could not be written) is skipped. */
    void keep(final String entry) {
        if (entry == null) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                ContentValues values = new ContentValues();
                values.put(LogProviderContract.LOG_ENTRY, entry);
                context.getContentResolver().insert(LogProviderContract.CONTENT_URI, values);
            }
        });
    }

    /** Queues an upload of the stored entries; uploads run one after another. */
    public void scheduleUpload() {
        executor.execute(new ActivityLogUploader(this, System.currentTimeMillis()));
    }

    /** Uploads the stored entries now, on the calling thread (the sync adapter's). */
    public void upload() {
        new ActivityLogUploader(this, System.currentTimeMillis()).run();
    }
}
