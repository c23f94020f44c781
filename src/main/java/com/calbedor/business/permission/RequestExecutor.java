package com.calbedor.business.permission;

/**
 * 继续或取消一次权限申请
 */
public interface RequestExecutor {

    /**
     * 继续申请
     */
    void execute();

    /**
     * 取消申请，按当前授权状态回调
     */
    void cancel();
}
