package com.calbedor.mainlib.business.ui.selectimg.bean;

import java.io.Serializable;

/**
 * 发布内容里的一张图片.
 */
public class PublishEntity implements Serializable {
}
