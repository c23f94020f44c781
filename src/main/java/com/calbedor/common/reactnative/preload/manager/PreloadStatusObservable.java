package com.calbedor.common.reactnative.preload.manager;

import android.database.Observable;

import com.calbedor.common.reactnative.preload.entity.AHRNBundleInfo;
import com.calbedor.common.reactnative.preload.entity.AHRNInstance;

import java.util.ArrayList;

/**
 * 预加载状态的被观察者，把每个回调按注册倒序分发给所有监听器.
 */
class PreloadStatusObservable extends Observable<IPreloadStatusListener> implements IPreloadStatusListener {

    /**
     * 包池初始化完成
     *
     * @param preloadId           预加载 ID
     * @param bundleType          预加载 Bundle 类型
     * @param bundleCount         Bundle 包数量
     * @param instanceInitedCount 已经初始化的 ReactInstance 数量
     * @param time                耗时信息
     * @param errCode             错误码
     * @param bundle              AHRN Bundle 的信息
     */
    public void onPreloadInited(long preloadId, int bundleType, int bundleCount, long time, int errCode, AHRNInstance bundle) {
        // Walks from the end so a listener that unregisters itself inside its callback neither
        // skips nor repeats the others. The lock is the one registerObserver and
        // unregisterObserver take, so another thread cannot change the list mid-dispatch.
        // Callbacks run with it held, so a slow listener delays registration elsewhere.
        synchronized (mObservers) {
            for (int idx = mObservers.size() - 1; idx >= 0; --idx) {
                mObservers.get(idx).onPreloadInited(preloadId, bundleType, bundleCount, time, errCode, bundle);
            }
        }
    }

    /**
     * 通用的包 Common.jsbundle 初始化成功.
     *
     * @param preloadId preloadId
     * @param time      耗时信息
     * @param errCode   错误码
     */
    public void onCommonBundleInited(long preloadId, long time, int errCode) {
        // Same locked, reverse-order dispatch as onPreloadInited.
        synchronized (mObservers) {
            for (int idx = mObservers.size() - 1; idx >= 0; --idx) {
                mObservers.get(idx).onCommonBundleInited(preloadId, time, errCode);
            }
        }
    }

    /**
     * Business 包从本地或从网络加载成功.
     *
     * @param preloadId    预加载 ID
     * @param preloadType  预加载 Bundle 类型
     * @param bundleStatus 当前 Bundle 的状态
     * @param connectInfo  当前链接类型
     * @param time         耗时信息
     * @param fromNetwork  是否从网络加载
     * @param bundle       AHRN Bundle 的信息
     */
    public void onBusinessBundleLoaded(long preloadId, int preloadType, int bundleStatus, int connectInfo, long time, boolean fromNetwork, AHRNInstance bundle) {
        // Every listener receives the same bundle reference, in reverse registration order.
        synchronized (mObservers) {
            for (int idx = mObservers.size() - 1; idx >= 0; --idx) {
                mObservers.get(idx).onBusinessBundleLoaded(preloadId, preloadType, bundleStatus, connectInfo, time, fromNetwork, bundle);
            }
        }
    }

    /**
     * 业务包被回收.
     *
     * @param preloadId       预加载 ID
     * @param resultCode      错误码
     * @param destroyedList   触发 destroy() 回调的实例
     * @param instanceStopped 因为空闲而触发 stop() 回调的实例集合
     */
    public void onBusinessBundleRecycled(long preloadId, int resultCode, ArrayList<AHRNInstance> destroyedList, ArrayList<AHRNInstance> instanceStopped) {
        // Both lists reach every listener as the same references, so changes one listener makes
        // are seen by the next.
        synchronized (mObservers) {
            for (int idx = mObservers.size() - 1; idx >= 0; --idx) {
                mObservers.get(idx).onBusinessBundleRecycled(preloadId, resultCode, destroyedList, instanceStopped);
            }
        }
    }

    /**
     * 状态发生变化.
     *
     * @param oldState 老状态
     * @param newState 新状态
     * @param reason   变更描述
     * @param bundle   AHRN Bundle 的信息
     */
    public void onStateChanged(AHRNInstance.RNInstanceState oldState, AHRNInstance.RNInstanceState newState, String reason, AHRNInstance bundle) {
        // Fans out like the other callbacks; with no listeners registered this does nothing.
        synchronized (mObservers) {
            for (int idx = mObservers.size() - 1; idx >= 0; --idx) {
                mObservers.get(idx).onStateChanged(oldState, newState, reason, bundle);
            }
        }
    }

    /**
     * 使用了完整包.
     *
     * @param bundle AHRN Bundle 的信息
     */
    public void onUseFullBundle(AHRNBundleInfo bundle) {
        // Same locked, reverse-order dispatch.
        synchronized (mObservers) {
            for (int idx = mObservers.size() - 1; idx >= 0; --idx) {
                mObservers.get(idx).onUseFullBundle(bundle);
            }
        }
    }

    /**
     * 预加载过程中出现错误.
     *
     * @param errorType   错误类型（完全自定义，不要和 ReactNative 现有定义冲突）
     * @param description 错误描述
     */
    public void onError(int errorType, String description) {
        // Same locked, reverse-order dispatch.
        synchronized (mObservers) {
            for (int idx = mObservers.size() - 1; idx >= 0; --idx) {
                mObservers.get(idx).onError(errorType, description);
            }
        }
    }
}
