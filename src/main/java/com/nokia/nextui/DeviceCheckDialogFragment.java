/*
 * The dialog has no way out but its two buttons, and the accept handler casts the host activity to
 * NextUIMain, so it can only be shown from that activity.
 */
package com.nokia.nextui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * The terms dialog NextUIMain shows until the terms are accepted: accepting opens the home
 * (NextUIMain.resumeHome marks the terms done); declining leaves the launcher.
 */
public class DeviceCheckDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Back and taps outside cannot dismiss it, so the user has to accept or decline.
        setCancelable(false);
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.terms_title)
                .setMessage(R.string.terms_text)
                .setPositiveButton(R.string.terms_accept, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((NextUIMain) getActivity()).resumeHome();
                    }
                })
                .setNegativeButton(R.string.terms_decline, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Leaves without calling resumeHome, so the terms stay unaccepted.
                        getActivity().finish();
                    }
                })
                .create();
    }
}
