package common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import com.nokia.nextui.R;

/** The system's data settings: the prompt that opens them, their intent and their outcome. */
public final class IntentHelper {
    public static int lastResult = Activity.RESULT_CANCELED;

    private IntentHelper() {
    }

    public static Intent createSettingsIntent() {
        return new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS);
    }

    public static void recordResult(int resultCode) {
        lastResult = resultCode;
    }

    /** Whether the device has a connected data network. */
    public static boolean isSettingsEnabled() {
        Context context = HostContext.get();
        if (context == null) {
            return false;
        }
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Asks whether to open the data settings; "yes" hands on to the callback. */
    public static void showSettingsPrompt(Activity activity, DialogInterface.OnClickListener callback) {
        new AlertDialog.Builder(activity).setMessage(R.string.msg_settings_prompt)
                .setPositiveButton(android.R.string.ok, callback)
                .setNegativeButton(android.R.string.cancel, null).show();
    }
}
