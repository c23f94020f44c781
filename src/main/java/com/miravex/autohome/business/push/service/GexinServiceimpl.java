package com.miravex.autohome.business.push.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.miravex.autohome.business.push.callback.IPushCallback;

/**
 * 推送服务：运行期间推送消息交给它处理（PushService.callBack），也可直接 startService
 */
public class GexinServiceimpl extends Service implements IPushCallback {

    private PushServiceModule mModule;

    @Override
    public void onCreate() {
        super.onCreate();
        mModule = new PushServiceModule(this);
        PushService.registerPushCallback(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        mModule.doStartCommand(intent);
        return START_NOT_STICKY;
    }

    @Override
    public void onReceive(Intent intent) {
        mModule.doStartCommand(intent);
    }

    @Override
    public void onDestroy() {
        PushService.unRegisterPushCallback(this);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
