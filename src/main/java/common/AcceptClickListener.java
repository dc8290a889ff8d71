package common;

import android.content.Context;
import android.view.View;

import com.nokia.z.ui.activation.TOSFragmentActivity;

/** Ticking the terms box accepts them: the progress shows and the token is fetched. */
public class AcceptClickListener implements View.OnClickListener {
    private final TOSFragmentActivity activity;

    public AcceptClickListener(Context context, TOSFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (TOSFragmentActivity.setAccepted(activity, TOSFragmentActivity.getCheckBox(activity).isChecked())) {
            TOSFragmentActivity.getProgressBar(activity).setVisibility(View.VISIBLE);
            activity.checkToken();
        }
    }
}
