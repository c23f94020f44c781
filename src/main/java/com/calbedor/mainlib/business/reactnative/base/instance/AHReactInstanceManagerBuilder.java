package com.calbedor.mainlib.business.reactnative.base.instance;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import com.calbedor.business.rnupdate.manager.AHRNDirManager;
import com.calbedor.common.reactnative.preload.entity.AHRNBundleInfo;
import com.calbedor.common.reactnative.preload.manager.AHRNInstanceManager;
import com.calbedor.mainlib.business.reactnative.base.core.AHBaseReactPackage;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.core.AHBaseApplication;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactInstanceManagerBuilder;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModuleCallExceptionHandler;
import com.facebook.react.common.LifecycleState;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 创建应用的 ReactInstanceManager: 按模块名找到已安装模块的 bundle 文件(或用给定的 filePath,
 * assets:// 表示 assets 里的包), 注册各 ReactPackage, 把实例与创建参数记入 AHRNInstanceManager,
 * 并把实例交给包里的 AHBaseReactPackage. debug 且给了 JS 入口时打开开发者支持.
 */
public class AHReactInstanceManagerBuilder {
    private static final String TAG = "AHReactInstanceBuilder";
    public static final String ASSETS_PREFIX = "assets://";

    private Activity mActivity;
    private String mModuleName;
    private String mFileName;
    private String mFilePath;
    private String mJSMainModulePath;
    private final List<ReactPackage> mPackages = new ArrayList<>();
    private boolean mPerformanceTest;
    private Bundle mCustomOptions;
    private NativeModuleCallExceptionHandler mExceptionHandler;

    public AHReactInstanceManagerBuilder setCurrentActivity(Activity activity) {
        mActivity = activity;
        return this;
    }

    public AHReactInstanceManagerBuilder setModuleName(String moduleName) {
        mModuleName = moduleName;
        return this;
    }

    /** 模块目录下的 bundle 文件名 */
    public AHReactInstanceManagerBuilder setFileName(String fileName) {
        mFileName = fileName;
        return this;
    }

    /** bundle 的完整路径, 给出时优先于模块目录 */
    public AHReactInstanceManagerBuilder setFilePath(String filePath) {
        mFilePath = filePath;
        return this;
    }

    public AHReactInstanceManagerBuilder setJSMainModulePath(String jsMainModulePath) {
        mJSMainModulePath = jsMainModulePath;
        return this;
    }

    public AHReactInstanceManagerBuilder addPackages(List<ReactPackage> packages) {
        if (packages != null) {
            mPackages.addAll(packages);
        }
        return this;
    }

    /** 记录创建耗时 */
    public AHReactInstanceManagerBuilder setPerformanceTest(boolean performanceTest) {
        mPerformanceTest = performanceTest;
        return this;
    }

    /** 实例的创建参数, 由 AHRNInstanceManager.getInstanceBundle 取回 */
    public AHReactInstanceManagerBuilder setCustomOptions(Bundle customOptions) {
        mCustomOptions = customOptions;
        return this;
    }

    public AHReactInstanceManagerBuilder setNativeModuleCallExceptionHandler(NativeModuleCallExceptionHandler handler) {
        mExceptionHandler = handler;
        return this;
    }

    /**
     * 要加载的 bundle: 给定的 filePath, 否则模块解压目录下 fileName 的安装名 (X.jsbundle 装为
     * X_custom.jsbundle); 找不到时为 null.
     */
    String resolveBundlePath() {
        if (!TextUtils.isEmpty(mFilePath)) {
            if (mFilePath.startsWith(ASSETS_PREFIX) || new File(mFilePath).isFile()) {
                return mFilePath;
            }
            return null;
        }
        if (TextUtils.isEmpty(mModuleName) || TextUtils.isEmpty(mFileName)
                || TextUtils.isEmpty(AHRNDirManager.getModuleVersion(mModuleName))) {
            return null;
        }
        File file = new File(AHRNDirManager.getRNUNZipDirPath(mModuleName), mFileName.replaceFirst("\\.jsbundle$", "_custom.jsbundle"));
        return file.isFile() ? file.getAbsolutePath() : null;
    }

    public void build(IReactInstanceBuilderListener listener) {
        if (listener == null) {
            return;
        }
        long start = SystemClock.elapsedRealtime();
        String bundlePath = resolveBundlePath();
        if (bundlePath == null) {
            LogUtil.e(TAG, "bundle not found: module " + mModuleName + " file " + mFileName + " path " + mFilePath);
            listener.onError();
            return;
        }
        ReactInstanceManager instanceManager;
        try {
            Application application = mActivity != null ? mActivity.getApplication() : AHBaseApplication.getInstance();
            boolean devSupport = AHClientConfig.getInstance().isDebug() && !TextUtils.isEmpty(mJSMainModulePath);
            ReactInstanceManagerBuilder builder = ReactInstanceManager.builder()
                    .setApplication(application)
                    .setCurrentActivity(mActivity)
                    .addPackages(mPackages)
                    .setUseDeveloperSupport(devSupport)
                    .setInitialLifecycleState(mActivity != null ? LifecycleState.RESUMED : LifecycleState.BEFORE_CREATE)
                    .setNativeModuleCallExceptionHandler(mExceptionHandler);
            if (bundlePath.startsWith(ASSETS_PREFIX)) {
                builder.setBundleAssetName(bundlePath.substring(ASSETS_PREFIX.length()));
            } else {
                builder.setJSBundleFile(bundlePath);
            }
            if (devSupport) {
                builder.setJSMainModulePath(mJSMainModulePath);
            }
            instanceManager = builder.build();
        } catch (Exception e) {
            LogUtil.e(TAG, "build ReactInstanceManager failed: " + e);
            listener.onError();
            return;
        }
        for (ReactPackage reactPackage : mPackages) {
            if (reactPackage instanceof AHBaseReactPackage) {
                ((AHBaseReactPackage) reactPackage).setReactInstanceManager(instanceManager);
            }
        }
        String version = TextUtils.isEmpty(mModuleName) ? null : AHRNDirManager.getModuleVersion(mModuleName);
        AHRNInstanceManager.getInstance().addInstance(instanceManager,
                new AHRNBundleInfo(mModuleName, version, bundlePath),
                mCustomOptions != null ? mCustomOptions : new Bundle());
        if (mPerformanceTest) {
            LogUtil.i(TAG, "module " + mModuleName + " instance built in " + (SystemClock.elapsedRealtime() - start) + " ms");
        }
        listener.onInstanceMangerBuilder(instanceManager);
    }
}
