package com.miravex.autohome.hotfix.processmanage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Tells a listener when the screen turns on or off, until stopped.
 */
public class ScreenObserver {
    private final Context mContext;
    private ScreenStateListener mListener;
    private BroadcastReceiver mReceiver;

    public interface ScreenStateListener {
        void onScreenOn();

        void onScreenOff();
    }

    public ScreenObserver(Context context) {
        mContext = context.getApplicationContext();
    }

    public void requestScreenStateUpdate(ScreenStateListener listener) {
        mListener = listener;
        if (mReceiver != null) {
            return;
        }
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                ScreenStateListener current = mListener;
                if (current == null) {
                    return;
                }
                if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
                    current.onScreenOn();
                } else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                    current.onScreenOff();
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        mContext.registerReceiver(mReceiver, filter);
    }

    public void stopScreenStateUpdate() {
        if (mReceiver != null) {
            mContext.unregisterReceiver(mReceiver);
            mReceiver = null;
        }
        mListener = null;
    }
}
