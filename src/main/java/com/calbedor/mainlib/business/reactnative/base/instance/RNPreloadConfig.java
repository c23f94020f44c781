package com.calbedor.mainlib.business.reactnative.base.instance;

import android.content.Context;
import android.text.TextUtils;

import com.calbedor.business.rnupdate.manager.AHRNDirManager;
import com.calbedor.business.rnupdate.manager.RNBundleUpdateManager;

import java.io.File;

/**
 * RN 配置: 启动时校验已安装模块并开始取更新(initRNManagerConfig); 启动第二阶段为通用包
 * 准备预加载实例的配置(checkToPreloadCommonInstance). JS 引擎不在本机运行, 预加载只定下
 * 通用实例要加载的 bundle.
 */
public class RNPreloadConfig {
    public static final String COMMON_MODULE = "common";
    /** 没有下载过通用包时用 assets 里的包. */
    public static final String ASSETS_COMMON_BUNDLE = "assets://index.jsbundle";

    private static volatile RNPreloadConfig sInstance;

    private volatile String mCommonBundlePath;

    public static RNPreloadConfig getInstance() {
        if (sInstance == null) {
            synchronized (RNPreloadConfig.class) {
                if (sInstance == null) {
                    sInstance = new RNPreloadConfig();
                }
            }
        }
        return sInstance;
    }

    /**
     * 去掉 bundle 文件已不在的模块配置, 然后向服务端取更新.
     */
    public void initRNManagerConfig() {
        Context context = RNBundleUpdateManager.getInstance().getContext();
        if (context == null) {
            return;
        }
        AHRNDirManager.checkAllModuleVersion(context);
        RNBundleUpdateManager.getInstance().checkUpdate();
    }

    /**
     * 只准备一次: 已安装的 common 模块里的 .jsbundle, 没有时用 assets 里的包.
     */
    public void checkToPreloadCommonInstance() {
        if (mCommonBundlePath != null) {
            return;
        }
        String path = ASSETS_COMMON_BUNDLE;
        if (!TextUtils.isEmpty(AHRNDirManager.getModuleVersion(COMMON_MODULE))) {
            File[] files = new File(AHRNDirManager.getRNUNZipDirPath(COMMON_MODULE)).listFiles();
            if (files != null) {
                for (File file : files) {
                    if (file.isFile() && file.getName().endsWith(".jsbundle")) {
                        path = file.getAbsolutePath();
                        break;
                    }
                }
            }
        }
        mCommonBundlePath = path;
    }

    /** 预加载的通用实例要加载的 bundle; 尚未准备时为 null. */
    public String getCommonBundlePath() {
        return mCommonBundlePath;
    }
}
