package com.calbedor.imlib.receiver;

import android.content.Context;
import android.content.Intent;

import com.calbedor.imlib.core.IMClient;

/**
 * IMClient 注册的重连广播: "action_reconnect" 立即重连 (未连接时), 网络恢复与解锁同 ConnectChangeReceiver2.
 */
public class ConnectChangeReceiver extends ConnectChangeReceiver2 {
    public static final String ACTION_RECONNECT = "action_reconnect";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && ACTION_RECONNECT.equals(intent.getAction())) {
            if (!IMClient.getInstance().isConnected()) {
                IMClient.getInstance().reconnectServer();
            }
            return;
        }
        super.onReceive(context, intent);
    }
}
