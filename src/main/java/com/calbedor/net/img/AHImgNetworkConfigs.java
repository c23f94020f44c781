package com.calbedor.net.img;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Process-wide settings of AHImgNetworkStack: the interceptors and monitors every request goes
 * through, and whether failed requests are retried.
 */
public class AHImgNetworkConfigs {
    private static AHImgNetworkConfigs sInstance = new AHImgNetworkConfigs();

    private List<StartRequestInterceptor> mStartRequestInterceptors = new CopyOnWriteArrayList<>();
    private List<RetryRequestInterceptor> mRetryRequestInterceptors = new CopyOnWriteArrayList<>();
    private List<OverallRequestMonitor> mRequestMonitors = new CopyOnWriteArrayList<>();
    private boolean mRetryOnFailure = true;

    public static AHImgNetworkConfigs getInstance() {
        return sInstance;
    }

    public void setDebugLogEnabled(boolean enable) {
        LogUtil.sLogEnable = enable;
    }

    public void addOverallStartRequestInterceptor(StartRequestInterceptor interceptor) {
        mStartRequestInterceptors.add(interceptor);
    }

    List<StartRequestInterceptor> getOverallStartRequestInterceptors() {
        return mStartRequestInterceptors;
    }

    public void addOverallRetryRequestInterceptor(RetryRequestInterceptor interceptor) {
        mRetryRequestInterceptors.add(interceptor);
    }

    List<RetryRequestInterceptor> getOverallRetryRequestInterceptors() {
        return mRetryRequestInterceptors;
    }

    public void addOverallRequestMonitor(OverallRequestMonitor monitor) {
        mRequestMonitors.add(monitor);
    }

    List<OverallRequestMonitor> getOverallRequestMonitors() {
        return mRequestMonitors;
    }

    public void setRetryOnFailureEnabled(boolean enable) {
        mRetryOnFailure = enable;
    }

    public boolean isRetryOnFailureEnabled() {
        return mRetryOnFailure;
    }
}
