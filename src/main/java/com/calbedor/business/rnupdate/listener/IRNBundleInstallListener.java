package com.calbedor.business.rnupdate.listener;

/**
 * 取一个 RN 模块的结果: 已安装(模块, 版本)或失败(错误码, 信息).
 */
public interface IRNBundleInstallListener {
    void onBundleInstall(String module, String version);

    void onError(String module, int errorCode, String msg);

    /** 可选的结束回调, 默认不处理. */
    default void complete() {
    }
}
