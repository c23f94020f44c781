package com.calbedor.operatesdk.common.bean;

import java.util.List;

/**
 * 运营位接口的返回: result 下的卡片(carddata 与其 cells), 或按 pvKey 解析出的全部 cells(itemBeans),
 * 以及原始 json.
 */
public class OperateResponseBean<C, T> {
    public ResultBean<C, T> result;
    public List<OperateItemBean> itemBeans;
    public String json;

    public static class ResultBean<C, T> {
        public List<CardBean<C, T>> cards;
    }

    public static class CardBean<C, T> {
        public C carddata;
        public List<OperateItemBean<T>> cells;

        public List<OperateItemBean<T>> getCells() {
            return cells;
        }
    }
}
