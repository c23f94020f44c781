package com.calbedor.mainlib.business.reactnative.module.message;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReadableMap;

/**
 * 原生处理 RN 发来的一种消息; 结果经 promise 回给 JS.
 */
public interface IRToNMessageHandler {
    void onMessage(ReadableMap data, Promise promise);
}
