package com.calbedor.mainlib.business.reactnative.view.surfacestatusview;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * RN 页面(surface)的生命周期通知器: 宿主页面在首屏出现, 恢复, 暂停时调用, 转告注册的监听者
 * (页面里的 AHRNSurfaceStatusView). 经实例的创建参数 PARAM_STATE_NOTIFIER 传给 ViewManager.
 */
public class AHRNSurfaceStatusNotifier implements Serializable {

    public static final String STATUS_BOOT_RESUME = "bootResume";
    public static final String STATUS_RESUME = "resume";
    public static final String STATUS_PAUSE = "pause";

    public interface OnSurfaceStatusListener {
        void onSurfaceStatusChanged(String status);
    }

    private transient List<OnSurfaceStatusListener> mListeners = new ArrayList<>();
    private String mStatus;

    public synchronized void addListener(OnSurfaceStatusListener listener) {
        if (mListeners == null) {
            mListeners = new ArrayList<>();
        }
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public synchronized void removeListener(OnSurfaceStatusListener listener) {
        if (mListeners != null) {
            mListeners.remove(listener);
        }
    }

    /** 最近一次通知的状态, 还没有通知过为 null */
    public String getStatus() {
        return mStatus;
    }

    public void notifyOnBootResume() {
        notifyStatus(STATUS_BOOT_RESUME);
    }

    public void notifyOnResume() {
        notifyStatus(STATUS_RESUME);
    }

    public void notifyOnPause() {
        notifyStatus(STATUS_PAUSE);
    }

    private void notifyStatus(String status) {
        List<OnSurfaceStatusListener> listeners;
        synchronized (this) {
            mStatus = status;
            if (mListeners == null) {
                return;
            }
            listeners = new ArrayList<>(mListeners);
        }
        for (OnSurfaceStatusListener listener : listeners) {
            listener.onSurfaceStatusChanged(status);
        }
    }
}
