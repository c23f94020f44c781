package com.calbedor.common.reactnative.preload.manager;

import com.calbedor.common.reactnative.preload.entity.AHRNBundleInfo;
import com.calbedor.common.reactnative.preload.entity.AHRNInstance;

import java.util.ArrayList;

/**
 * RN 实例预加载与回收状态的监听器, 由 {@link AHRNInstanceManager#registerPreloadStatusListener} 注册.
 */
public interface IPreloadStatusListener {

    void onPreloadInited(long preloadId, int bundleType, int bundleCount, long time, int errCode, AHRNInstance bundle);

    void onCommonBundleInited(long preloadId, long time, int errCode);

    void onBusinessBundleLoaded(long preloadId, int preloadType, int bundleStatus, int connectInfo, long time, boolean fromNetwork, AHRNInstance bundle);

    void onBusinessBundleRecycled(long preloadId, int resultCode, ArrayList<AHRNInstance> destroyedList, ArrayList<AHRNInstance> instanceStopped);

    void onStateChanged(AHRNInstance.RNInstanceState oldState, AHRNInstance.RNInstanceState newState, String reason, AHRNInstance bundle);

    void onUseFullBundle(AHRNBundleInfo bundle);

    void onError(int errorType, String description);
}
