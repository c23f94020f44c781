package com.calbedor.imlib.core;

/**
 * 持有跨进程调用的回调: 回调一次后置空 callback, 之后的结果不再回调.
 */
public class IpcCallbackProxy {
    public Object callback;

    public IpcCallbackProxy(Object callback) {
        this.callback = callback;
    }
}
