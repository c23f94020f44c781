package com.calbedor.common.reactnative.preload.manager;

import android.os.Bundle;

import com.calbedor.common.reactnative.preload.entity.AHRNBundleInfo;
import com.calbedor.common.reactnative.preload.entity.AHRNInstance;
import com.facebook.react.ReactInstanceManager;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Map;

/**
 * 进程内已创建的 RN 实例: 每个 ReactInstanceManager 的创建参数(模块名, 版本, 状态通知器...)
 * 与引用计数. 引用计数减到 0 时实例被回收(记录移除), 状态变化与回收通知给预加载状态监听器.
 */
public class AHRNInstanceManager {

    private static volatile AHRNInstanceManager sInstance;

    private final Map<ReactInstanceManager, AHRNInstance> mInstances = new IdentityHashMap<>();
    private final PreloadStatusObservable mObservable = new PreloadStatusObservable();

    public static AHRNInstanceManager getInstance() {
        if (sInstance == null) {
            synchronized (AHRNInstanceManager.class) {
                if (sInstance == null) {
                    sInstance = new AHRNInstanceManager();
                }
            }
        }
        return sInstance;
    }

    public void registerPreloadStatusListener(IPreloadStatusListener listener) {
        mObservable.registerObserver(listener);
    }

    public void unregisterPreloadStatusListener(IPreloadStatusListener listener) {
        mObservable.unregisterObserver(listener);
    }

    /**
     * 记录新建的实例与它的创建参数.
     */
    public void addInstance(ReactInstanceManager instanceManager, AHRNBundleInfo bundleInfo, Bundle options) {
        if (instanceManager == null) {
            return;
        }
        AHRNInstance instance = new AHRNInstance(instanceManager, bundleInfo, options);
        synchronized (this) {
            mInstances.put(instanceManager, instance);
        }
        mObservable.onStateChanged(null, instance.getState(), "created", instance);
    }

    /**
     * 实例的创建参数, 未记录的实例为 null.
     */
    public synchronized Bundle getInstanceBundle(ReactInstanceManager instanceManager) {
        AHRNInstance instance = mInstances.get(instanceManager);
        return instance == null ? null : instance.getOptions();
    }

    public void increaseInstanceRetainCount(ReactInstanceManager instanceManager) {
        AHRNInstance instance;
        AHRNInstance.RNInstanceState old;
        synchronized (this) {
            instance = mInstances.get(instanceManager);
            if (instance == null) {
                return;
            }
            instance.addRetainCount(1);
            old = instance.changeState(AHRNInstance.RNInstanceState.IN_USE);
        }
        if (old != AHRNInstance.RNInstanceState.IN_USE) {
            mObservable.onStateChanged(old, AHRNInstance.RNInstanceState.IN_USE, "retain", instance);
        }
    }

    /**
     * 引用计数减到 0 时移除实例记录并通知回收.
     */
    public void decreaseInstanceRetainCount(ReactInstanceManager instanceManager) {
        AHRNInstance instance;
        AHRNInstance.RNInstanceState old;
        synchronized (this) {
            instance = mInstances.get(instanceManager);
            if (instance == null || instance.addRetainCount(-1) > 0) {
                return;
            }
            mInstances.remove(instanceManager);
            old = instance.changeState(AHRNInstance.RNInstanceState.DESTROYED);
        }
        mObservable.onStateChanged(old, AHRNInstance.RNInstanceState.DESTROYED, "release", instance);
        ArrayList<AHRNInstance> destroyed = new ArrayList<>();
        destroyed.add(instance);
        mObservable.onBusinessBundleRecycled(0, 0, destroyed, new ArrayList<AHRNInstance>());
    }
}
