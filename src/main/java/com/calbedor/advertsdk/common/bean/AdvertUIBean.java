package com.calbedor.advertsdk.common.bean;

public class AdvertUIBean {
    public AdvertCommonPartBean file;
    public AdvertCommonPartBean video;
    public AdvertCommonPartBean gif;
    public AdvertCommonPartBean img;
    public AdvertAddInfoBean info;
}
