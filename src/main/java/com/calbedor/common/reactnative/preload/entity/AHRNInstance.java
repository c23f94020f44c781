package com.calbedor.common.reactnative.preload.entity;

import android.os.Bundle;

import com.facebook.react.ReactInstanceManager;

/**
 * 一个已创建的 ReactInstanceManager 与它的 bundle, 创建参数(customOptions), 引用计数和状态.
 */
public class AHRNInstance {

    public enum RNInstanceState {
        /** 已创建, 还没有页面使用 */
        INITED,
        /** 有页面在使用 */
        IN_USE,
        /** 已销毁 */
        DESTROYED
    }

    private final ReactInstanceManager instanceManager;
    private final AHRNBundleInfo bundleInfo;
    private final Bundle options;
    private int retainCount;
    private RNInstanceState state = RNInstanceState.INITED;

    public AHRNInstance(ReactInstanceManager instanceManager, AHRNBundleInfo bundleInfo, Bundle options) {
        this.instanceManager = instanceManager;
        this.bundleInfo = bundleInfo;
        this.options = options;
    }

    public ReactInstanceManager getInstanceManager() {
        return instanceManager;
    }

    public AHRNBundleInfo getBundleInfo() {
        return bundleInfo;
    }

    public Bundle getOptions() {
        return options;
    }

    public int getRetainCount() {
        return retainCount;
    }


    public RNInstanceState getState() {
        return state;
    }

    /** 设置新状态, 返回旧状态 */
    public RNInstanceState changeState(RNInstanceState newState) {
        RNInstanceState old = state;
        state = newState;
        return old;
    }

    /** 引用计数加减, 返回新的计数(不小于 0) */
    public int addRetainCount(int delta) {
        retainCount = Math.max(0, retainCount + delta);
        return retainCount;
    }
}
