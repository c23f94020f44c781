package com.calbedor.mainlib.business.reactnative.module.event;

import java.util.List;

/**
 * 一个事件监听者: 只收发给 moduleNameList 中模块的事件; 列表为空时收所有模块的.
 */
public class DispatcherBean {
    public IRNEventListener eventListener;
    public List<String> moduleNameList;

    boolean accepts(String moduleName) {
        return moduleNameList == null || moduleNameList.isEmpty() || moduleNameList.contains(moduleName);
    }
}
