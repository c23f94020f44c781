package com.calbedor.operatesdk.common.bean;

/**
 * 一条运营位数据: 资源内容 resourcedata 与随曝光/点击上报的 pvdata.
 */
public class OperateItemBean<T> extends OperatePvBean {
    private static final long serialVersionUID = 1L;

    public T resourcedata;
}
