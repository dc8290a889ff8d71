/*
 * Shows the terms-of-service screen and, once the user accepts, records that acceptance and moves
 * on to the first-use tutorial. onCreate builds the views and wires the checkbox to
 * AcceptClickListener, which receives this activity. checkToken then either accepts straight away,
 * when a stored API token exists or the token service is off, or starts a TokenFetcher. The
 * fetcher posts device details as JSON over HTTPS on a background thread, shows any error on the
 * UI thread, and hands its result to saveToken, which stores the token and calls onTosAccepted.
 * mInProgress, guarded by mLock, stops a second checkToken call from starting another fetch; such
 * a call clears the flag instead.
 */
package com.nokia.z.ui.activation;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nokia.z.R;
import com.nokia.z.ui.tutorial.TutorialActivity;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import common.AcceptClickListener;
import common.CloseClickListener;
import common.DeviceInfo;
import common.ErrorReporter;
import common.HostContext;
import common.PostActivation;
import common.Prefs;
import common.Session;
import common.ShowErrorRunnable;
import common.Utils;

import org.json.JSONObject;

public class TOSFragmentActivity extends FragmentActivity {

    private static final String TAG = TOSFragmentActivity.class.getName();
    /**
     * Starts true, so the screen counts as accepted until setAccepted changes it.
     */
    private boolean mAccepted = true;
    /**
     * Set by checkToken and cleared by saveToken or by a repeated checkToken; read and written
     * only inside mLock because saveToken runs after the background fetch.
     */
    private boolean mInProgress;
    private CheckBox mCheckBox;
    private ProgressBar mProgressBar;
    private final Object mLock = new Object();
    /**
     * Read from the "apiToken" preference in checkToken; the fetcher sends it as "loggerToken"
     * only when it is non-null.
     */
    private String mApiToken;
    /**
     * Holds the device id after DeviceInfo.encodeId, never the raw value.
     */
    private String mDeviceId;

    public static HostContext getApp() {
        return HostContext.getInstance();
    }

    /** {@inheritDoc} */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Android framework requires window features to be requested before setContentView, so
        // this call must stay above the next one.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_tos);
        Utils.setupActivity(this);

        // header text
        TextView headerText = (TextView) findViewById(R.id.header_text);
        headerText.setTypeface(Utils.getRegularTypeface());
        if (Utils.isTablet()) {
            headerText.setText(R.string.tos_header_tablet);
        }

        final Context context = getApplicationContext();

        // Resets the in-progress flag each time the activity is created, so a new instance can
        // start checkToken fresh.
        synchronized (mLock) {
            mInProgress = false;
        }

        mDeviceId = DeviceInfo.getDeviceId(context);
        mDeviceId = DeviceInfo.encodeId(mDeviceId);

        mProgressBar = (ProgressBar) findViewById(R.id.tos_progress);

        final View comboLayout = findViewById(R.id.combo_layout);

        final TextView welcomeText = (TextView) findViewById(R.id.welcome_text);
        welcomeText.setMovementMethod(LinkMovementMethod.getInstance());
        welcomeText.setTypeface(Utils.getRegularTypeface());
        if (Utils.isTablet()) {
            welcomeText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    getResources().getDimension(R.dimen.tos_welcome_text_size_tablet));
        }

        ImageView deleteIcon = (ImageView) findViewById(R.id.delete_icon_small);
        if (Utils.isTablet()) {
            deleteIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_close_tablet));
        } else {
            deleteIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_close));
        }

        // Only the bottom edge gets padding; the other three edges are set to zero.
        final int padding = Utils.getBottomPadding();
        comboLayout.setPadding(0, 0, 0, padding);

        deleteIcon.setOnClickListener(new CloseClickListener(this));

        // decline/accept
        mCheckBox = (CheckBox) findViewById(R.id.accept);
        mCheckBox.setTypeface(Utils.getSecondaryTypeface());
        mCheckBox.setOnClickListener(new AcceptClickListener(this, this));
    }

    /**
     * Show an error message on TOS fragment; the token fetch calls this from its background
     * thread, so the dialog is shown on the UI thread.
     *
     * @param message The error message to show
     */
    private void showError(final String message) {
        runOnUiThread(new ShowErrorRunnable(this, message));
    }

    /**
     * Toggles a token check: the first call marks the check in progress and then accepts or
     * fetches, and a call made while the flag is still set only clears it. After a direct
     * acceptance the flag stays set until another call clears it.
     */
    public final void checkToken() {
        synchronized (mLock) {
            if (!mInProgress) {
                mInProgress = true;

                mApiToken = Utils.getPreference(getApplicationContext(),
                        "apiToken");
                // A token already in preferences skips the network entirely.
                if (mApiToken != null) {
                    onTosAccepted();
                } else {
                    if (!DeviceInfo.isTokenServiceEnabled()) {
                        onTosAccepted();
                    } else {
                        final Context context = getApplicationContext();
                        // The fetcher is built with the application context only to read the
                        // server URL; its result comes back through saveToken on the UI thread.
                        TokenFetcher fetcher = new TokenFetcher(context);
                        fetcher.execute();
                    }
                }
            } else {
                mInProgress = false;
            }
        }
    }

    /**
     * Stores the "TOS" flag and starts post-activation work before any navigation. The
     * "ftu_tutorial" preference defaults to true, so on a fresh install the tutorial opens
     * (request code 10776) and this activity finishes; when it is false, nothing navigates and the
     * activity stays open.
     */
    public final void onTosAccepted() {
        Prefs.putBoolean(getApplicationContext(), "TOS", true);
        PostActivation.start(getApplicationContext());

        // move to tutorial for first time use
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        boolean showTutorial = sp.getBoolean("ftu_tutorial", true);
        if (showTutorial) {
            Prefs.putBoolean(this, "ftu_tutorial", true);
            Intent intent = new Intent(this, TutorialActivity.class);
            intent.setAction("com.nokia.z.action.FTU_TUTORIAL");
            startActivityForResult(intent, 10776);
            finish();
        }
    }

    /**
     * Runs fetchToken off the UI thread and passes its String result, the token or null, to
     * saveToken in onPostExecute.
     */
    final class TokenFetcher extends AsyncTask<Void, Integer, String> {

        // encoded string data read by decode()
        private static final byte[] ENCODED = {90, 84, -95, -51, 3, 1, 45, -41, -2, 43, 2, -54, 54, -49, 5, 1, -11, 7, -3, 5,
                -6, -3, 52, -45, 2, 2, -11, 9, 44, 3, -50, 51, -50, 2, -3, -2, 0, 51, -49};
        /**
         * Together with HTTP_OK_RANGE_HIGH this bounds a half-open range: codes from 200 up to 399
         * count as success.
         */
        private static final int HTTP_OK_RANGE_LOW = 200;
        private static final int HTTP_OK_RANGE_HIGH = 400;
        private static final int HTTP_FORBIDDEN = 403;
        private static final int HTTP_BAD_REQUEST = 400;
        /**
         * Used as both the connect and the read timeout, in milliseconds.
         */
        private static final int HTTP_TIMEOUT = 5000;
        private String mUrl;
        private TOSFragmentActivity mActivity;

        public TokenFetcher(final Context context) {
            mActivity = TOSFragmentActivity.this;
            // The default URL already ends its query start, so fetchToken can append "secret="
            // directly.
            mUrl = PreferenceManager.getDefaultSharedPreferences(context).getString("token_server_url",
                    "https://eventlogger.example/api/v3/createtoken?");
        }

        @Override
        protected String doInBackground(final Void... params) {
            return fetchToken();
        }

        @Override
        protected void onPostExecute(final String token) {
            saveToken(token);
        }

        /**
         * Returns the token on success and null on every failure path. An IOException from the
         * inner block is rethrown so the outer handler logs it and shows the connection error; any
         * other exception, such as a missing "token" key, goes to ErrorReporter with no message
         * shown.
         */
        private String fetchToken() {
            try {
                final byte offset = ENCODED[36];
                // The same table byte is passed as all three decode arguments.
                URL url = new URL(mUrl + "secret=" + decode(offset, offset, offset).intern());
                HttpsURLConnection urlConnection = null;
                try {
                    urlConnection = (HttpsURLConnection) url.openConnection();
                    urlConnection.setConnectTimeout(HTTP_TIMEOUT);
                    urlConnection.setReadTimeout(HTTP_TIMEOUT);
                    JSONObject jsonObject = DeviceInfo.toJson(getApp(), mDeviceId);

                    if (mApiToken != null) {
                        jsonObject.put("loggerToken", mApiToken);
                    }

                    String userEmail = DeviceInfo.getEmail(getApp());
                    if (!TextUtils.isEmpty(userEmail)) {
                        jsonObject.put("email", userEmail);
                    }

                    urlConnection.setRequestProperty("Content-Type", "application/json");
                    // Enabling output turns the request into a POST carrying the JSON body written
                    // below.
                    urlConnection.setDoOutput(true);
                    OutputStream out;
                    out = urlConnection.getOutputStream();
                    try {
                        out.write(jsonObject.toString().getBytes("UTF-8"));
                    } finally {
                        // A failure while closing the request body is ignored, so the response can
                        // still be read.
                        try {
                            out.close();
                        } catch (final IOException closeError) {
                        }
                    }

                    int responseCode = urlConnection.getResponseCode();
                    final String responseMessage = urlConnection.getResponseMessage();
                    // error responses carry their body in the error stream
                    final InputStream in;
                    in = responseCode < HTTP_OK_RANGE_HIGH
                            ? urlConnection.getInputStream()
                            : urlConnection.getErrorStream();
                    if (responseCode >= HTTP_OK_RANGE_LOW && responseCode < HTTP_OK_RANGE_HIGH) {
                        if (in != null) {
                            String responseText = Utils.readStream(in);
                            in.close();
                            final JSONObject jObject = new JSONObject(responseText);
                            final String token = jObject.getString("token");
                            if (Session.State.account != null) {
                                Utils.updateAccount(getApp());
                            }
                            return token;
                        }
                        // Reached when a success code comes with no body: the Google access token
                        // preference is cleared and fetchToken returns null.
                        Utils.setPreference(getApp(), "google_access_token", null);

                    } else if (responseCode == HTTP_BAD_REQUEST) {
                        if (in != null) {
                            // Each error branch drains the body and closes it before showing a
                            // message.
                            Utils.consumeStream(in);
                            in.close();
                        }
                        final Context context = mActivity.getApplicationContext();
                        String badRequest = context.getResources().getString(
                                R.string.tos_error_bad_request);
                        showError(badRequest);
                    } else if (responseCode == HTTP_FORBIDDEN) {
                        if (in != null) {
                            Utils.consumeStream(in);
                            in.close();
                        }
                        // The exact reason phrase "Forbidden" gets the localized text; any other
                        // 403 reason is shown after the error prefix.
                        if ("Forbidden".equals(responseMessage)) {
                            try {
                                final Context context = mActivity
                                        .getApplicationContext();
                                String forbidden = context
                                        .getResources().getString(R.string.tos_error_forbidden);
                                showError(forbidden);
                            } catch (final NullPointerException e) {
                            }
                        } else {
                            showError(getApp().getString(
                                    R.string.tos_error_prefix)
                                    + responseMessage);
                        }
                    } else {
                        // Covers every other code, including those below 200, which read the input
                        // stream but are not treated as success.
                        if (in != null) {
                            Utils.consumeStream(in);
                            in.close();
                        }
                        showError(getApp().getString(
                                R.string.tos_error_server) + responseMessage);
                    }
                } catch (final IOException error) {
                    throw error;
                } catch (final Exception e) {
                    ErrorReporter.report(e);
                } finally {
                    if (urlConnection != null) {
                        urlConnection.disconnect();
                    }
                }
            } catch (final IOException error) {
                Log.w(TAG, "IOException: " + error.toString());
                final TOSFragmentActivity activity = mActivity;
                String ioException = getApp().getApplicationContext().getResources().getString(
                        R.string.tos_error_connection);
                activity.runOnUiThread(new ShowErrorRunnable(activity,
                        ioException));
            }

            return null;
        }

        /**
         * Saves the token to preferences
         *
         * @param token The token to save
         */
        private void saveToken(final String token) {
            // Runs on the UI thread. An empty or null token is not stored, but onTosAccepted still
            // runs; only a stored token hides the progress bar. On a NullPointerException the
            // error is reported, the stored token is cleared and the in-progress flag stays set.
            try {
                if (!TextUtils.isEmpty(token)) {
                    Utils.setPreference(getApp(),
                            "apiToken", token);
                    getProgressBar(mActivity).setVisibility(View.INVISIBLE);
                }
                onTosAccepted();
                synchronized (mLock) {
                    mInProgress = false;
                }
            } catch (final NullPointerException e) {
                ErrorReporter.report(e);
                Utils.setPreference(getApp(),
                        "apiToken", null);
            }
        }

        /**
         * Builds a byte array of length 36 - size*2 as a running sum: the first byte is start*2 +
         * 48, and each later byte adds the next table entry, starting at index 4 - offset*2. The
         * String(byte[], int) constructor puts the given high byte, here 0, above each byte, so
         * every char takes its value from a single byte.
         */
        private static String decode(byte size, short start, int offset) {
            int value = start * 2 + 48;
            int length = 36 - size * 2;
            int index = 3 - offset * 2;
            int count = 0;
            byte[] data = ENCODED;
            byte[] result = new byte[length];
            while (true) {
                index++;
                result[count++] = (byte) value;
                if (count == length) {
                    return new String(result, 0);
                }
                value += data[index];
            }
        }
    }

    /**
     * Static accessors that let the listeners in the common package reach this activity's private
     * fields.
     */
    public static ProgressBar getProgressBar(TOSFragmentActivity tosFragmentActivity) {
        return tosFragmentActivity.mProgressBar;
    }

    /**
     * Returns the value it was given, so a caller can store it and test it in one expression.
     */
    public static boolean setAccepted(TOSFragmentActivity tosFragmentActivity, boolean accepted) {
        tosFragmentActivity.mAccepted = accepted;
        return accepted;
    }

    public static CheckBox getCheckBox(TOSFragmentActivity tosFragmentActivity) {
        return tosFragmentActivity.mCheckBox;
    }

    public static boolean isAccepted(TOSFragmentActivity tosFragmentActivity) {
        return tosFragmentActivity.mAccepted;
    }

    public static String getTag() {
        return TAG;
    }
}
