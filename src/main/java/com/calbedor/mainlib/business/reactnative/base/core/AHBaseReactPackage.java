package com.calbedor.mainlib.business.reactnative.base.core;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactPackage;

/**
 * 应用内 ReactPackage 的基类: 持有所在的 ReactInstanceManager, 创建模块时交给需要它的模块与 ViewManager.
 */
public abstract class AHBaseReactPackage implements ReactPackage {

    protected ReactInstanceManager mInstanceManager;

    public void setReactInstanceManager(ReactInstanceManager instanceManager) {
        mInstanceManager = instanceManager;
    }
}
