package com.calbedor.mainlib.business.reactnative.base.instance;

import com.facebook.react.ReactInstanceManager;

/**
 * {@link AHReactInstanceManagerBuilder#build} 的结果回调.
 */
public interface IReactInstanceBuilderListener {

    /** 实例已创建 */
    void onInstanceMangerBuilder(ReactInstanceManager reactInstanceManager);

    /** 创建失败(bundle 不存在或创建出错) */
    void onError();
}
