package com.calbedor.advertsdk.common.bean;

public class AdvertCommonPartBean {
    public String src;
}
