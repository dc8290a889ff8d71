package common;

import android.app.Activity;
import android.app.AlertDialog;

import com.nokia.nextui.R;

/** Confirms the answer to the launcher's dialog prompt, with the given transition. */
public final class DialogHelper {
    private DialogHelper() {
    }

    public static void show(Activity activity, int enterAnim, int exitAnim) {
        activity.overridePendingTransition(enterAnim, exitAnim);
        new AlertDialog.Builder(activity).setMessage(R.string.msg_prompt_done)
                .setPositiveButton(android.R.string.ok, null).show();
    }
}
