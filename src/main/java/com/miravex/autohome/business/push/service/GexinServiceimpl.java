package com.miravex.autohome.business.push.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.miravex.autohome.business.push.callback.IPushCallback;

/**
 * The push service: handles each push intent (token, message, click) through PushServiceModule,
 * whether started with it or handed it by PushService while running.
 */
public class GexinServiceimpl extends Service {
    private final IPushCallback mCallback = new IPushCallback() {
        @Override
        public void onReceive(Intent intent) {
            new PushServiceModule(GexinServiceimpl.this).doStartCommand(intent);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        PushService.registerPushCallback(mCallback);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            new PushServiceModule(this).doStartCommand(intent);
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        PushService.unRegisterPushCallback(mCallback);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
