package o;

import android.app.Fragment;
import android.os.Bundle;

import com.nokia.z.ui.activation.ActivationActivity;

/** Builds the sign-in screen's client, once, and connects it unless it is connected already. */
public class WorkerFragment extends Fragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivationActivity activity = (ActivationActivity) getActivity();
        if (activity.apiClient == null) {
            activity.apiClient = new ApiClient(activity, "com.google", activity, activity);
        }
        if (!activity.apiClient.isConnected() && !activity.apiClient.isConnecting()) {
            activity.apiClient.connect();
        }
    }
}
