/*
 * Reacts to connectivity-change and user-present broadcasts by asking the IM client wrapper to
 * reconnect when the device has a usable network and the client is neither connected nor
 * connecting. It needs ACCESS_NETWORK_STATE and returns without action for broadcasts that lack it
 * or carry no action.
 */
package com.calbedor.imlib.receiver;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.calbedor.imlib.core.IMClientWrapper;
import com.calbedor.imlib.util.IMLog;
import com.calbedor.imlib.util.PermissionUtil;

public class ConnectChangeReceiver2 extends BroadcastReceiver {
    private static final String TAG = "ConnectChangeReceiver2";
    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent == null || intent.getAction() == null){
            return ;
        }
        if (!PermissionUtil.checkPermission(context, new String[]{Manifest.permission.ACCESS_NETWORK_STATE})) {
            return;
        }
        ConnectivityManager manager =(ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = null;
        // A failure here is logged and leaves network null, which then counts as no usable
        // network.
        try {
            IMLog.i(TAG,"intent : "+intent.toString());
            network = manager.getActiveNetworkInfo();
            IMLog.i(TAG,"network : "+(network != null ? network.isAvailable()+" "+network.isConnected() : "null"));
        } catch (Exception e) {

            IMLog.e(TAG,"getActiveNetworkInfo Exception",e);
        }
        // Usable means an active network that reports both available and connected.
        boolean availble =  network !=null && network.isAvailable() && network.isConnected();
        if(intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION) && availble){
            IMClientWrapper.ConnectionStatus status = IMClientWrapper.getInstance().getCurrentConnectionStatus();
            // Only a status other than CONNECTED or CONNECTING triggers reconnectServer, so
            // broadcasts arriving while a connection is up or in progress do nothing.
            if( (!status.equals(IMClientWrapper.ConnectionStatus.CONNECTED))  && (!status.equals(IMClientWrapper.ConnectionStatus.CONNECTING))){
                IMClientWrapper.getInstance().reconnectServer();
            }
        }else if(intent.getAction().equals(Intent.ACTION_USER_PRESENT) && availble){
            IMClientWrapper.ConnectionStatus status = IMClientWrapper.getInstance().getCurrentConnectionStatus();
            if( (!status.equals(IMClientWrapper.ConnectionStatus.CONNECTED))  && (!status.equals(IMClientWrapper.ConnectionStatus.CONNECTING))){
                IMClientWrapper.getInstance().reconnectServer();
            }
        }else{
            // Reached when the network is unusable, and also for any other action even with a
            // working network, so this log line alone does not show that the network failed.
            IMLog.e(TAG,"Network exception, NetworkInfo = "+(network != null ? network.isAvailable()+", "+network.isConnected() : "null"));
        }
    }
}
