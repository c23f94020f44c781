package com.calbedor.mainlib.business.reactnative.module.event;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * RN 自定义事件的分发中心: 按事件名登记监听者, 把发给某个 RN 模块的事件交给登记了该模块的监听者.
 */
public class AHRNEventManger {
    private static final AHRNEventManger INSTANCE = new AHRNEventManger();
    private final Map<String, List<DispatcherBean>> mListeners = new HashMap<>();

    public static AHRNEventManger getInstance() {
        return INSTANCE;
    }

    public synchronized void registerMessage(String event, DispatcherBean bean) {
        if (event == null || bean == null) {
            return;
        }
        List<DispatcherBean> beans = mListeners.get(event);
        if (beans == null) {
            beans = new ArrayList<>();
            mListeners.put(event, beans);
        }
        if (!beans.contains(bean)) {
            beans.add(bean);
        }
    }

    public synchronized void unRegisterMessage(String event, DispatcherBean bean) {
        List<DispatcherBean> beans = mListeners.get(event);
        if (beans != null) {
            beans.remove(bean);
        }
    }

    public void sendMessage(String event, String moduleName, Bundle bundle) {
        List<DispatcherBean> targets = new ArrayList<>();
        synchronized (this) {
            List<DispatcherBean> beans = mListeners.get(event);
            if (beans != null) {
                for (DispatcherBean bean : beans) {
                    if (bean.accepts(moduleName) && bean.eventListener != null) {
                        targets.add(bean);
                    }
                }
            }
        }
        for (DispatcherBean bean : targets) {
            bean.eventListener.onReceiveEvent(event, bundle == null ? new Bundle() : bundle);
        }
    }
}
