/*
 * Builds a one-button alert from the public type and message fields, which must be set before the
 * dialog is created. Type 1 selects the terms title, and any other value selects the generic error
 * title.
 */
package common;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import com.nokia.nextui.R;

/** An error message; type 1 is the terms screen's. */
public class ErrorDialogFragment extends DialogFragment {
    public int type;
    public String message;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(type == 1 ? R.string.tos_error_title : R.string.error_title)
                .setMessage(message).setPositiveButton(android.R.string.ok, null).create();
    }
}
