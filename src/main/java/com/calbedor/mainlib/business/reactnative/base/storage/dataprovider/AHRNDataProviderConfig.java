package com.calbedor.mainlib.business.reactnative.base.storage.dataprovider;

import java.util.List;

/**
 * 一个 RN 页面(url, 不带参数)的数据预取配置: 打开页面时要先取的接口.
 */
public class AHRNDataProviderConfig {
    public String url;
    public List<String> apis;
    /** 所属模块和版本, 安装时填入. */
    public String module;
    public String version;
}
