package com.calbedor.mainlib.common.bean;

import java.io.Serializable;

/**
 * 分享事件: 由弹窗的分享按钮或 H5 页带来 (经 Intent 传给浏览器页), 交给 ShareListener.
 */
public class ShareEventEntity implements Serializable {
}
