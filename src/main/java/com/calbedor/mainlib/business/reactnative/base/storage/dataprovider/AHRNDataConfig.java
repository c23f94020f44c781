package com.calbedor.mainlib.business.reactnative.base.storage.dataprovider;

import java.util.List;

/**
 * 一个 RN 模块包里的 dataprovider/dataprovider.config: 该模块各页面的数据预取配置.
 */
public class AHRNDataConfig {
    private String module;
    private String version;
    private List<AHRNDataProviderConfig> configs;

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public List<AHRNDataProviderConfig> getConfigs() {
        return configs;
    }
}
