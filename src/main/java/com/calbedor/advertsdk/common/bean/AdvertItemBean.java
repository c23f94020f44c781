package com.calbedor.advertsdk.common.bean;

public class AdvertItemBean {
    /** 落地页地址 */
    public String land;
    /** 样式，51为超级推广大图 */
    public int viewstyle;
    public int jumptype;
    public String areaid;
    public AdvertUIBean addata;
}
