package com.calbedor.mainlib.common.panel;

import android.app.Activity;

/**
 * 弹窗请求回调. PopHelper 按配置放行后回调 onShowSuccess, 不放行时回调 onShowRejected.
 */
public interface Callback {
    /**
     * @return 弹窗所在的Activity, 可为null
     */
    Activity getContext();

    /**
     * @return 是否真正弹出, false 时调度器继续下一个
     */
    boolean onShowSuccess();

    void onShowRejected(int errorCode, String message);
}
