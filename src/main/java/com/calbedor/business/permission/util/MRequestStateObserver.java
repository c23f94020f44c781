package com.calbedor.business.permission.util;

import com.calbedor.business.permission.listener.IMRequestState;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 把每次权限申请的结果分发给已注册的监控
 */
public class MRequestStateObserver {

    private static final MRequestStateObserver sInstance = new MRequestStateObserver();

    private final List<IMRequestState> mObservers = new CopyOnWriteArrayList<>();

    public static MRequestStateObserver getInstance() {
        return sInstance;
    }

    public void registerObserver(IMRequestState observer) {
        if (observer != null && !mObservers.contains(observer)) {
            mObservers.add(observer);
        }
    }

    public void notifySucceed(List<String> permissions) {
        for (IMRequestState observer : mObservers) {
            observer.callbackSucceed(permissions);
        }
    }

    public void notifyFailed(List<String> permissions, List<String> denied) {
        for (IMRequestState observer : mObservers) {
            observer.callbackFailed(permissions, denied);
        }
    }
}
