package com.calbedor.mainlib.business.reactnative.base.core;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.calbedor.common.reactnative.preload.manager.AHRNInstanceManager;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.uimanager.SimpleViewManager;

/**
 * 应用内 SimpleViewManager 的基类: 持有所在的 ReactInstanceManager, 可读取实例的创建参数.
 */
public abstract class AHBaseSimpleViewManager<T extends View> extends SimpleViewManager<T> {

    protected ReactInstanceManager mInstanceManager;

    public AHBaseSimpleViewManager(ReactInstanceManager instanceManager) {
        mInstanceManager = instanceManager;
    }

    /**
     * 实例创建参数(PARAM_MODULE_NAME, PARAM_STATE_NOTIFIER...)里的值, 没有时为 null.
     */
    public Object getParamValue(String paramKey) {
        if (mInstanceManager != null && !TextUtils.isEmpty(paramKey)) {
            Bundle bundle = AHRNInstanceManager.getInstance().getInstanceBundle(mInstanceManager);
            if (bundle != null && bundle.containsKey(paramKey)) {
                return bundle.get(paramKey);
            }
        }
        return null;
    }
}
