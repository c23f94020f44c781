package com.calbedor.mainlib.business.reactnative.base.servant;

import java.util.List;

/**
 * 插件更新接口的结果.
 */
public class PluginUpdateResult {
    public List<RnUpdateEntity> rnUpdateEntityList;
}
