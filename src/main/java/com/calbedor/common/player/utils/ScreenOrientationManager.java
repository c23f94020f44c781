package com.calbedor.common.player.utils;

import android.content.Context;
import android.provider.Settings;
import android.view.OrientationEventListener;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 重力感应的屏幕方向: 0 竖屏, 1 反向横屏(设备顶部朝右), 2 倒立竖屏, 3 横屏(顶部朝左), -1 未知(平放).
 * 方向变化时通知登记的播放器. 点击切换过方向后, 设备转到该方向之前不再通知, 免得刚切的方向被
 * 设备当前的姿势立刻转回去.
 */
public class ScreenOrientationManager {
    public static abstract class OrientationCallBack {
        public abstract void onOrientationChanged(int orientation);
    }

    private static ScreenOrientationManager sInstance;

    private final OrientationEventListener mListener;
    private final Map<Object, OrientationCallBack> mMonitors = new LinkedHashMap<>();
    private int mCurrentOrientation = 0;
    private int mLastSensorOrientation = -1;
    private boolean mWaitForDevice;

    protected ScreenOrientationManager(Context context) {
        mListener = new OrientationEventListener(context.getApplicationContext()) {
            @Override
            public void onOrientationChanged(int degrees) {
                onDegrees(degrees);
            }
        };
    }

    public static synchronized ScreenOrientationManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ScreenOrientationManager(context);
        }
        return sInstance;
    }

    public static synchronized void destroy() {
        if (sInstance != null) {
            sInstance.disable();
            sInstance.mMonitors.clear();
            sInstance = null;
        }
    }

    /** 系统是否打开了自动旋转. */
    public static boolean isCanScreenRotation(Context context) {
        if (context == null) {
            return false;
        }
        return Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
    }

    /** 度数换成方向值. */
    public static int toOrientation(int degrees) {
        if (degrees == OrientationEventListener.ORIENTATION_UNKNOWN) {
            return -1;
        }
        if (degrees >= 315 || degrees < 45) {
            return 0;
        } else if (degrees < 135) {
            return 1;
        } else if (degrees < 225) {
            return 2;
        }
        return 3;
    }

    void onDegrees(int degrees) {
        int orientation = toOrientation(degrees);
        if (orientation == mLastSensorOrientation) {
            return;
        }
        mLastSensorOrientation = orientation;
        if (mWaitForDevice) {
            if (orientation != mCurrentOrientation) {
                return;
            }
            mWaitForDevice = false;
        }
        if (orientation == mCurrentOrientation) {
            return;
        }
        OrientationCallBack[] callBacks;
        synchronized (this) {
            callBacks = mMonitors.values().toArray(new OrientationCallBack[0]);
        }
        for (OrientationCallBack callBack : callBacks) {
            callBack.onOrientationChanged(orientation);
        }
    }

    public synchronized void registerMonitor(OrientationCallBack callBack, Object key) {
        mMonitors.put(key, callBack);
    }

    public synchronized void unregisterMonitor(Object key) {
        mMonitors.remove(key);
    }

    /** 记下当前方向; 点击切换的方向要等设备转到它后才恢复跟随. */
    public void setCurrentOrientation(int orientation, boolean switchByClick) {
        mCurrentOrientation = orientation;
        mWaitForDevice = switchByClick && mLastSensorOrientation != orientation;
    }

    public int getCurrentOrientation() {
        return mCurrentOrientation;
    }

    public void enable() {
        if (mListener.canDetectOrientation()) {
            mListener.enable();
        }
    }

    public void disable() {
        mListener.disable();
    }
}
