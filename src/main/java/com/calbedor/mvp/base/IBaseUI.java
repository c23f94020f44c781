package com.calbedor.mvp.base;

/**
 * MVP 的 View 层接口：界面实现它，Presenter 通过它回调界面
 */
public interface IBaseUI {
}
