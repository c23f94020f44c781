package com.calbedor.advertsdk.common.bean;

import java.util.List;

public class AdvertResultBean {
    public List<AdvertItemBean> list;
}
