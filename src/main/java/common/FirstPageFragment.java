/*
 * Shows the launcher's apps in a four-column grid built by FolderPage and fills it from the item
 * repository on creation and on each resume. If HostContext is not yet initialized, refresh runs
 * init on a new thread and posts refresh again through ThreadHelper. The second pass then finds
 * the host ready and copies the type-1 items into the adapter.
 */
package common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/** Home page one: every installed app; a tap launches it. */
public class FirstPageFragment extends FolderPage implements Refreshable {
    public FirstPageFragment() {
        // Set in the constructor so that it is already in place when onCreateView reads columns to
        // build the grid.
        columns = 4;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View grid = super.onCreateView(inflater, container, savedInstanceState);
        refresh();
        return grid;
    }

    @Override
    public void onResume() {
        super.onResume();
        // apps installed or removed meanwhile
        refresh();
    }

    @Override
    public void refresh() {
        // Before the view exists, or once detached, there is no adapter or activity to fill, so
        // the call is dropped.
        if (adapter == null || getActivity() == null) {
            return;
        }
        PreferenceHelper.init(getActivity());
        if (adapter != null && !HostContext.isInitialized()) {
            // The worker thread gets the application context, which outlives this fragment's
            // activity.
            final android.content.Context context = getActivity().getApplicationContext();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    HostContext.init(context);
                    ThreadHelper.post(new Runnable() {
                        @Override
                        public void run() {
                            refresh();
                        }
                    });
                }
            }).start();
        } else if (adapter != null) {
            // Clearing first keeps a repeated refresh from duplicating entries.
            adapter.clear();
            adapter.addAll((List<AppItem>) ItemRepository.getInstance().getItems(1));
        }
    }
}
