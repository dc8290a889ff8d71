/*
 * Watches connectivity broadcasts to log when the device joins or leaves Wi-Fi and to start the
 * log upload service whenever any network is up. The static lastWifiInfo carries state between
 * broadcasts: null means no Wi-Fi connection has been logged yet. A connect is logged only on the
 * null-to-set change, and a disconnect only on the set-to-null change.
 */
package com.nokia.z;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.nokia.ranker.Ranker;
import com.nokia.z.services.UploadLogService;

public class ConnectivityChangeListener extends BroadcastReceiver {
    /**
     * Static, so the state outlives a single receiver object.
     */
    private static WifiInfo lastWifiInfo = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            ConnectivityManager connManager = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = connManager.getActiveNetworkInfo();
            if (activeNetwork != null && activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                // The null check means repeated Wi-Fi broadcasts during one connection log only
                // once.
                if (activeNetwork.isConnected() && lastWifiInfo == null) {
                    WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                    lastWifiInfo = wifiMgr.getConnectionInfo();
                    WifiLogEntry info = new WifiLogEntry(lastWifiInfo);
                    info.setMessage(context.getResources().getString(2131427494));

                    LogManager.log(info);
                }
            } else {
                if (lastWifiInfo != null) {
                    WifiLogEntry info = new WifiLogEntry(null);
                    info.setMessage(context.getResources().getString(2131427495));
                    LogManager.log(info);
                    Ranker.onWifiDisconnected();
                }
                // Cleared so the next Wi-Fi connect is logged again.
                lastWifiInfo = null;
            }
            // Runs for any network type, not only Wi-Fi.
            if (activeNetwork != null && activeNetwork.isConnectedOrConnecting()) {
                Intent i = new Intent(context, UploadLogService.class);
                i.setAction("com.nokia.z.services.UPLOAD.LOG");
                context.startService(i);
            }
        }
    }
}
