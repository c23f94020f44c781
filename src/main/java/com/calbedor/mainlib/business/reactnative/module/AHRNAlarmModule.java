package com.calbedor.mainlib.business.reactnative.module;

import android.app.Activity;
import android.content.Intent;
import android.provider.AlarmClock;

import com.calbedor.mainlib.business.reactnative.base.core.AHBaseJavaModule;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;

/**
 * 闹钟: 在系统时钟里设一个提醒闹钟 (时, 分, 说明); 没有能设闹钟的应用时被拒.
 */
public class AHRNAlarmModule extends AHBaseJavaModule {

    public AHRNAlarmModule(ReactApplicationContext reactContext, ReactInstanceManager instanceManager) {
        super(reactContext, instanceManager);
    }

    @Override
    public String getName() {
        return "AHRNAlarmModule";
    }

    @ReactMethod
    public void setAlarm(int hour, int minutes, String message, Promise promise) {
        Activity activity = getCurrentActivity();
        if (activity == null) {
            promise.reject("-1", "Activity is Null");
            return;
        }
        if (hour < 0 || hour > 23 || minutes < 0 || minutes > 59) {
            promise.reject("-1", "时间不合法");
            return;
        }
        Intent intent = new Intent(AlarmClock.ACTION_SET_ALARM)
                .putExtra(AlarmClock.EXTRA_HOUR, hour)
                .putExtra(AlarmClock.EXTRA_MINUTES, minutes)
                .putExtra(AlarmClock.EXTRA_MESSAGE, message);
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            promise.reject("-1", "没有可设置闹钟的应用");
            return;
        }
        activity.startActivity(intent);
        promise.resolve(true);
    }
}
