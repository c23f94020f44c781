package com.calbedor.gcbcommon.bean;

/**
 * 红包接口响应的基类.
 */
public class BaseResponseBean {
}
