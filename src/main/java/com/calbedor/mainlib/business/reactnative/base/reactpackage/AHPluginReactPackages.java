/*
 * Loads React Native view managers and native modules from separately installed plugin APKs,
 * driven by a JSON array passed in an Intent's data URI under the pluginReactPackages query
 * parameter. The raw JSON is kept in jsonData so it can be saved to and restored from a Bundle.
 * Each parse turns it into mPlugins, a list of package names with class-name lists. When the host
 * asks for modules or managers, each class name is loaded through the hook class loader for that
 * plugin's ApkEntity and built by reflection with a fixed constructor shape; failures are printed
 * and skipped. Parsing must happen, through the Intent or the Bundle, before the create methods
 * run, or they return empty lists.
 */
package com.calbedor.mainlib.business.reactnative.base.reactpackage;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.calbedor.commontools.android.LogUtils;
import com.calbedor.framework.core.BaseApplication;
import com.calbedor.framework.core.PluginsInfo;
import com.calbedor.framework.data.ApkEntity;
import com.calbedor.mainlib.business.reactnative.base.core.AHBaseReactPackage;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 插件化 ReactPackage 加载器
 * <Pre>
 * service.uri.parameter
 * pluginReactPackages=
 * [
 *      {
 *          //插件包名
 *          "pkg":"com.calbedor.plugin.ad",
 *          //ViewManager 全类名
 *          "vms":["com.calbedor.plugin.ad.view.ADView","com.calbedor.plugin.ad.view.ADSplashView"],
 *          //NativeModule 全类名
 *          "nms":["com.calbedor.plugin.ad.AHRNADEventModule","com.calbedor.plugin.ad.AHRNADRequestModule"],
 *      },
 *      {
 *          "pkg":"com.calbedor.plugin.player",
 *          "vms":["com.calbedor.plugin.player.AHMediaPlayeRNViewManager"],
 *          "nms":[],
 *      },
 *      {}
 * ]
 * </Pre>
 */
public class AHPluginReactPackages extends AHBaseReactPackage {
    /**
     * The raw JSON text as last read from the URI or Bundle. It is kept even when parsing fails,
     * so saving it writes back the same text.
     */
    public String jsonData;
    /**
     * Parsed plugin entries. Null until a non-empty array is parsed, and replaced by a new list
     * when a later non-empty parse starts.
     */
    public List<AHPluginReactInfo> mPlugins;
    /**
     * Cache of plugin view managers. Once non-null, every later createViewManagers call reuses it.
     */
    public List<ViewManager> mViewManagers;
    /**
     * Cache of plugin native modules. createNativeModules clears it first, so it is rebuilt on
     * each call.
     */
    public List<NativeModule> mNativeModules;

    /**
     * 基于 service.uri.parameter
     * pluginReactPackages=
     *
     * @param intent
     */
    public void parsePluginReactInfo(Intent intent) {
        // Any exception, including one from a null intent, is printed and swallowed, leaving the
        // parsed state as it was.
        try {
            Uri uri = intent.getData();
            if (uri == null)
                return;
            // 解析 jsonData
            jsonData = uri.getQueryParameter("pluginReactPackages");
            // An absent or empty parameter returns before parsing, but jsonData has already been
            // overwritten with that null or empty value.
            if (TextUtils.isEmpty(jsonData))
                return;
            parseFromJsonParams(jsonData);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Writes the raw JSON, not the parsed list, so restoring means parsing again. A null bundle is
     * returned as null with nothing written.
     */
    public Bundle saveJsonDataToBundle(Bundle outBundle) {
        if (outBundle != null) {
            outBundle.putString("pluginReactPackages", jsonData);
        }
        return outBundle;
    }

    /**
     * Counterpart of saveJsonDataToBundle: reads the same key and parses again. A missing key
     * gives null, which parseFromJsonParams ignores.
     */
    public Bundle parseFromBundle(Bundle inBundle) {
        if (inBundle != null) {
            jsonData = inBundle.getString("pluginReactPackages");
            parseFromJsonParams(jsonData);
        }
        return inBundle;
    }

    /**
     * 解析 jsonArray
     *
     * @param plugins
     */
    private void parseFromJsonParams(String plugins) {
        if (TextUtils.isEmpty(plugins))
            return;

        // Example: [{"pkg":"p","vms":["A"]},{}] gives two entries; the second has
        // pluginPackageName "" from optString and null class lists. An element that is not an
        // object makes getJSONObject throw, so entries before it stay in mPlugins and later ones
        // are dropped.
        try {
            JSONArray jsonArray = new JSONArray(plugins);
            // An empty array leaves mPlugins untouched, so entries from a previous parse remain.
            if (jsonArray.length() > 0) {
                mPlugins = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject plugin = jsonArray.getJSONObject(i);
                    AHPluginReactInfo pluginInfo = new AHPluginReactInfo();
                    pluginInfo.pluginPackageName = plugin.optString("pkg");

                    // A missing or empty vms array leaves viewManagers null, which the builder
                    // loops treat as nothing to load.
                    JSONArray vms = plugin.optJSONArray("vms");
                    if (vms != null && vms.length() > 0) {
                        pluginInfo.viewManagers = new ArrayList<>();
                        for (int j = 0; j < vms.length(); j++) {
                            pluginInfo.viewManagers.add(vms.optString(j));
                        }
                    }

                    // Handled the same way as vms. A plugin can list only managers, only modules,
                    // both, or neither.
                    JSONArray nms = plugin.optJSONArray("nms");
                    if (nms != null && nms.length() > 0) {
                        pluginInfo.nativeModules = new ArrayList<>();
                        for (int j = 0; j < nms.length(); j++) {
                            pluginInfo.nativeModules.add(nms.optString(j));
                        }
                    }
                    mPlugins.add(pluginInfo);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 构建插件的 ViewManager 实例
     *
     * @param className
     * @param instance
     * @return
     */
    private ViewManager getPluginViewManager(String pkg, String className, ReactInstanceManager instance) {
        // An unknown package name returns null without loading anything, so the caller skips this
        // class.
        ApkEntity apkEntity = PluginsInfo.getInstance().getPluginInfoByPackageName(pkg);
        if (apkEntity == null)
            return null;

        Constructor constructor = null;
        Class<?> clazz = null;
        try {
            clazz = BaseApplication.getHookClassLoader().loadClassByApk(apkEntity, className);
            // The plugin class must declare a public constructor taking exactly a
            // ReactInstanceManager. Otherwise getConstructor throws NoSuchMethodException, which
            // is caught below.
            constructor = clazz.getConstructor(ReactInstanceManager.class);
            if (constructor != null) {
                return (ViewManager) constructor.newInstance(instance);
            } else {
                LogUtils.e("", "缺少构造方法：" + clazz.getSimpleName() + "(ReactInstanceManager m)");
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
        // Reached after any caught failure; the caller drops null results.
        return null;
    }

    /**
     * 构建插件的 NativeModule 实例
     *
     * @param className
     * @param context
     * @param instance
     * @return
     */
    private NativeModule getPluginNativeModule(String pkg, String className, ReactApplicationContext context, ReactInstanceManager instance) {
        ApkEntity apkEntity = PluginsInfo.getInstance().getPluginInfoByPackageName(pkg);
        if (apkEntity == null)
            return null;

        Constructor constructor = null;
        Class<?> clazz = null;
        try {
            clazz = BaseApplication.getHookClassLoader().loadClassByApk(apkEntity, className);
            // Native modules need a public (ReactApplicationContext, ReactInstanceManager)
            // constructor, a different shape from the one view managers need.
            constructor = clazz.getConstructor(ReactApplicationContext.class, ReactInstanceManager.class);
            if (constructor != null) {
                return (NativeModule) constructor.newInstance(context, instance);
            } else {
                LogUtils.e("", "缺少构造方法：" + clazz.getSimpleName() + "(ReactApplicationContext c, ReactInstanceManager m)");
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 筛选出所有插件的 ViewManager 实例视图
     *
     * @param instance
     * @return
     */
    private List<ViewManager> getAllPluginViewManagers(ReactInstanceManager instance) {
        // Builds only when no cache exists and at least one plugin has been parsed; otherwise it
        // returns the current cache, which is null before any parse.
        if (this.mViewManagers == null && mPlugins != null && !mPlugins.isEmpty()) {
            this.mViewManagers = new ArrayList<>();
            for (AHPluginReactInfo plugin : mPlugins) {
                String pkg = plugin.pluginPackageName;
                if (plugin == null || plugin.viewManagers == null) {
                    continue;
                }
                // Example: two plugins listing two and one class names produce up to three
                // managers. Any that fail to load are left out, so the result can be shorter or
                // empty.
                for (String clazz : plugin.viewManagers) {
                    ViewManager vm = getPluginViewManager(pkg, clazz, instance);
                    if (vm != null) {
                        mViewManagers.add(vm);
                    }
                }
            }
        }
        return this.mViewManagers;
    }

    /**
     * 筛选出所有插件的 NativeModule 实例视图
     *
     * @param ctx
     * @param instance
     * @return
     */
    private List<NativeModule> getAllPluginNativeModules(ReactApplicationContext ctx, ReactInstanceManager instance) {
        // The same lazy build as for view managers, but it reads each plugin's nativeModules list
        // and passes the context through.
        if (mNativeModules == null && mPlugins != null && !mPlugins.isEmpty()) {
            this.mNativeModules = new ArrayList<>();
            for (AHPluginReactInfo plugin : mPlugins) {
                String pkg = plugin.pluginPackageName;
                if (plugin == null || plugin.nativeModules == null) {
                    continue;
                }
                for (String clazz : plugin.nativeModules) {
                    NativeModule vm = getPluginNativeModule(pkg, clazz, ctx, instance);
                    if (vm != null) {
                        mNativeModules.add(vm);
                    }
                }
            }
        }
        return mNativeModules;
    }

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext ctx) {
        List<NativeModule> nativeModules = new ArrayList<>();
        // Clearing the cache forces a rebuild with this ctx, so modules built for an earlier
        // context are not handed out again.
        this.mNativeModules = null;
        List<NativeModule> pluginNativeModules = this.getAllPluginNativeModules(ctx, this.mInstanceManager);
        if (pluginNativeModules != null && !pluginNativeModules.isEmpty()) {
            nativeModules.addAll(pluginNativeModules);
        }
        return nativeModules;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext ctx) {
        List<ViewManager> viewManagers = new ArrayList<>();
        // Unlike createNativeModules, nothing is reset before this call, so the first set of
        // managers built is returned again on later calls. The ctx argument is not used.
        List<ViewManager> pluginViewManagers = this.getAllPluginViewManagers(this.mInstanceManager);
        if (pluginViewManagers != null && !pluginViewManagers.isEmpty()) {
            // Copies into a fresh list, so the caller can change its list without touching the
            // cache, though the manager instances themselves are shared.
            viewManagers.addAll(pluginViewManagers);
        }
        return viewManagers;
    }
}
