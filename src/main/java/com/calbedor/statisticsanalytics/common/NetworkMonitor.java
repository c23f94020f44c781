package com.calbedor.statisticsanalytics.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells the listener each time the device gets a connection.
 */
public class NetworkMonitor {

    public interface NetworkChangedListener {
        void onNetworkChanged();
    }

    private static BroadcastReceiver sReceiver;

    @SuppressWarnings("deprecation")
    public static synchronized void register(Context context, final NetworkChangedListener listener) {
        if (context == null || sReceiver != null) {
            return;
        }
        sReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
                if (info != null && info.isConnected()) {
                    listener.onNetworkChanged();
                }
            }
        };
        context.getApplicationContext().registerReceiver(sReceiver,
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public static synchronized void unRegister(Context context) {
        if (context == null || sReceiver == null) {
            return;
        }
        try {
            context.getApplicationContext().unregisterReceiver(sReceiver);
        } catch (IllegalArgumentException ignored) {
            // not registered with this context
        }
        sReceiver = null;
    }
}
