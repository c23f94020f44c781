package com.calbedor.mainlib.business.reactnative.module.event;

import android.os.Bundle;

/**
 * 收到 RN 自定义事件.
 */
public interface IRNEventListener {
    void onReceiveEvent(String event, Bundle bundle);
}
