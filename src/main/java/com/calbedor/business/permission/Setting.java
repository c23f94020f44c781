package com.calbedor.business.permission;

/**
 * 打开应用的系统权限设置页，返回时回调
 */
public interface Setting {

    interface Action {
        void onAction();
    }

    Setting onComeback(Action comeback);

    void start();
}
