package com.calbedor.operatesdk.common.bean;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 一条运营位数据: 资源内容 resourcedata 与随曝光/点击上报的 pvdata.
 */
public class OperateItemBean<T> implements Serializable {
    private static final long serialVersionUID = 1L;

    public T resourcedata;
    public HashMap<String, String> pvdata;
}
