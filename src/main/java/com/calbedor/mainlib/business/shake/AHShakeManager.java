package com.calbedor.mainlib.business.shake;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 摇一摇: 监听加速度传感器, 加速度超过阈值且距上次摇动超过间隔时, 依次通知已注册的监听者.
 * 每次摇动的 eventId 递增.
 */
public class AHShakeManager implements SensorEventListener {

    public interface OnSensorListener {
        void onShakeReceive(int eventId);
    }

    /** 去掉重力后的加速度阈值, m/s². */
    private static final float SHAKE_THRESHOLD = 15f;
    /** 两次摇动的最小间隔. */
    private static final long SHAKE_INTERVAL_MS = 1000;

    private static final AHShakeManager sInstance = new AHShakeManager();

    private final CopyOnWriteArrayList<OnSensorListener> mListeners = new CopyOnWriteArrayList<>();
    private SensorManager mSensorManager;
    private long mLastShakeTime;
    private int mEventId;

    public static AHShakeManager instance() {
        return sInstance;
    }

    /**
     * @return 传感器可用并已注册时为true
     */
    public synchronized boolean start(Activity activity, OnSensorListener listener) {
        if (activity == null || listener == null) {
            return false;
        }
        if (mSensorManager == null) {
            SensorManager sm = (SensorManager) activity.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
            Sensor sensor = sm == null ? null : sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            if (sensor == null || !sm.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI)) {
                return false;
            }
            mSensorManager = sm;
        }
        mListeners.addIfAbsent(listener);
        return true;
    }

    /**
     * @return 该监听者原先已注册时为true. 最后一个监听者移除后停止监听传感器.
     */
    public synchronized boolean stop(OnSensorListener listener) {
        boolean removed = mListeners.remove(listener);
        if (mListeners.isEmpty() && mSensorManager != null) {
            mSensorManager.unregisterListener(this);
            mSensorManager = null;
        }
        return removed;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        double acceleration = Math.sqrt(x * x + y * y + z * z) - SensorManager.GRAVITY_EARTH;
        long now = System.currentTimeMillis();
        if (acceleration < SHAKE_THRESHOLD || now - mLastShakeTime < SHAKE_INTERVAL_MS) {
            return;
        }
        mLastShakeTime = now;
        int eventId = ++mEventId;
        for (OnSensorListener listener : mListeners) {
            listener.onShakeReceive(eventId);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
