package com.calbedor.advertsdk.common.bean;

public class AdvertAddInfoBean {
    public String dspname;
    /** 展示秒数 */
    public int showtime;
    /** 1：展示跳过按钮 */
    public int skipbtn;
    public String md5;
    /** 逗号分隔的车系id */
    public String seriesidlist;
}
