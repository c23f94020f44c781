package com.calbedor.mainlib.business.reactnative.base.reactpackage;

import java.util.List;

/**
 * 一个插件提供给 RN 的 ViewManager 与 NativeModule(全类名).
 */
public class AHPluginReactInfo {
    public String pluginPackageName;
    public List<String> viewManagers;
    public List<String> nativeModules;
}
