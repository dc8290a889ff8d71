/*
 * Backs the data monitor's two-page pager. Page 0 lists the stored activity log entries, read from
 * the log content provider, and page 1 shows the launcher's received and sent byte counts. getItem
 * creates a new fragment each time the pager asks for one, and page titles come from string
 * resources.
 */
package com.nokia.z.datamonitor;

import android.database.Cursor;
import android.net.TrafficStats;
import android.os.Bundle;
import android.os.Process;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.nokia.nextui.LogProviderContract;
import com.nokia.nextui.R;

import java.util.ArrayList;
import java.util.List;

/** The data monitor's pages: the activity log the launcher keeps, and its network traffic. */
public class DataMonitorPagerAdapter extends FragmentPagerAdapter {
    private final DataMonitorActivity activity;

    public DataMonitorPagerAdapter(FragmentManager fm, DataMonitorActivity activity) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public Fragment getItem(int position) {
        // Any position other than 0 gives the traffic page; getCount keeps positions to 0 and 1.
        return position == 0 ? new LogPage() : new TrafficPage();
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return activity.getString(position == 0 ? R.string.data_monitor_log : R.string.data_monitor_traffic);
    }

    /** The activity log's upload queue (uploaded entries are deleted from it), newest first. */
    public static class LogPage extends ListFragment {
        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            List<String> entries = new ArrayList<String>();
            // Ids autoincrement in the provider, so sorting by _ID descending lists the newest
            // entry first; only the entry text column is read.
            Cursor cursor = getActivity().getContentResolver().query(LogProviderContract.CONTENT_URI,
                    new String[] {LogProviderContract.LOG_ENTRY}, null, null, LogProviderContract._ID + " DESC");
            // A null cursor leaves the list empty, so the empty text shows instead.
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    entries.add(cursor.getString(0));
                }
                cursor.close();
            }
            setListAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, entries));
            setEmptyText(getString(R.string.data_monitor_empty));
        }
    }

    /** The bytes the launcher has received and sent. */
    public static class TrafficPage extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            TextView text = new TextView(getActivity());
            text.setPadding(24, 24, 24, 24);
            int uid = Process.myUid();
            // TrafficStats reports -1 when counting is unsupported, so each figure is clamped to 0
            // rather than shown as negative.
            text.setText(getString(R.string.data_monitor_bytes, Math.max(0, TrafficStats.getUidRxBytes(uid)),
                    Math.max(0, TrafficStats.getUidTxBytes(uid))));
            return text;
        }
    }
}
