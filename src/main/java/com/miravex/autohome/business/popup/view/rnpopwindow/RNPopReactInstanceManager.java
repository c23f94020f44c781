/*
 * Builds a React Native instance for a popup module in two stages. First, createAsync fills in
 * defaults and checkNeedLoadBundle asks RNBundleUpdateManager to find or install the module's
 * bundle. Once that succeeds, realCreateAsync runs on the main thread, configures an
 * AHReactInstanceManagerBuilder and builds. The caller hears back only through the Params
 * builderListener, with either the finished ReactInstanceManager or onError. The singleton keeps
 * one piece of state, the exception handler of the latest build, which destory releases.
 */
package com.miravex.autohome.business.popup.view.rnpopwindow;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.calbedor.business.rnupdate.listener.IRNBundleInstallListener;
import com.calbedor.business.rnupdate.manager.AHRNDirManager;
import com.calbedor.business.rnupdate.manager.RNBundleUpdateManager;
import com.calbedor.mainlib.business.reactnative.base.instance.AHReactInstanceManagerBuilder;
import com.calbedor.mainlib.business.reactnative.base.instance.IReactInstanceBuilderListener;
import com.calbedor.mainlib.business.reactnative.base.reactpackage.AHCommonReactPackage;
import com.calbedor.mainlib.business.reactnative.module.message.AHNToRMessager;
import com.calbedor.mainlib.business.reactnative.view.surfacestatusview.AHRNSurfaceStatusNotifier;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.util.LogUtil;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModuleCallExceptionHandler;
import com.facebook.react.shell.MainReactPackage;

import java.util.ArrayList;
import java.util.List;

public class RNPopReactInstanceManager {

    /**
     * Created on the first getInstance call; the constructor is private, so getInstance is the
     * only way to obtain an instance.
     */
    private static RNPopReactInstanceManager mInstance = null;
    /**
     * Replaced on every realCreateAsync call, so destory only reaches the handler of the most
     * recent build.
     */
    private MyNativeModuleCallExceptionHandler myNativeModuleCallExceptionHandler;

    /**
     * 获取RNPopReactInstanceManager实例
     */
    public static RNPopReactInstanceManager getInstance() {
        if (mInstance == null) {
            synchronized (RNPopReactInstanceManager.class) {
                if (mInstance == null) {
                    mInstance = new RNPopReactInstanceManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Holds the inputs for one build and is filled by the caller. The object is changed in place:
     * createAsync may set fileName, and realCreateAsync appends to packageList.
     */
    public static class Params {
        public Activity activity;
        public String moduleName;
        public String fileName;
        public String filePath; //rn filePath
        public String jSMainModulePath;//debug 模式下的 js 入口
        public AHNToRMessager ahnToRMessager; // host Native To RN API
        public List<ReactPackage> packageList;//注册rn模块
        public IReactInstanceBuilderListener builderListener;
        public AHRNSurfaceStatusNotifier mStatusNotifier;//rn 生命周期

        public Params(){
            // In debug builds the JS entry defaults to "index"; otherwise it stays null unless the
            // caller sets it.
            if(AHClientConfig.getInstance().isDebug()){//debug
                jSMainModulePath = "index";
            }
        }
    }

    private RNPopReactInstanceManager() {
    }

    /**
     * @param params
     *            rn encapsultaion Params object
     */
    public void createAsync(final Params params) {
        // Without a listener there is no way to report a result, so nothing is started.
        if (params == null || params.builderListener == null) {
            return;
        }

        // Example: moduleName "coupon" with no fileName gives fileName "coupon.jsbundle"; an
        // explicit fileName is kept, and an empty moduleName leaves fileName untouched.
        if (!TextUtils.isEmpty(params.moduleName)
                && TextUtils.isEmpty(params.fileName)) {//FileName为空 赋值moduleName
            params.fileName = params.moduleName + ".jsbundle";
        }
        checkNeedLoadBundle(params.moduleName,
                new IRNBundleInstallListener() {

                    @Override
                    public void onError(String module,
                                        int errorCode, String msg) {
                        // The install callback may arrive on any thread, so the error is delivered
                        // on the main thread: directly if already there, otherwise posted through
                        // a new main-looper Handler.
                        if (Looper.myLooper() == Looper.getMainLooper()) {
                            if (params == null || params.builderListener == null) {
                                return;
                            }
                            params.builderListener.onError();
                        } else {
                            new Handler(Looper.getMainLooper())
                                    .post(new Runnable() {
                                        public void run() {
                                            if (params == null
                                                    || params.builderListener == null) {
                                                return;
                                            }
                                            params.builderListener
                                                    .onError();
                                        };
                                    });
                        }
                    }

                    @Override
                    public void onBundleInstall(String module,
                                                String version) {
                        // Building is likewise moved onto the main thread before realCreateAsync
                        // runs.
                        if (Looper.myLooper() == Looper.getMainLooper()) {
                            realCreateAsync(params);
                        } else {
                            new Handler(Looper.getMainLooper())
                                    .post(new Runnable() {
                                        public void run() {
                                            realCreateAsync(params);
                                        };
                                    });
                        }
                    }

                    // complete is ignored; only success or error drive the build.
                    @Override
                    public void complete() {
                    }
                });
    }

    /**
     * Cancels error callbacks still queued by the latest handler and detaches its Params, so later
     * native exceptions report nothing.
     */
    public void destory() {
        if (myNativeModuleCallExceptionHandler != null) {
            myNativeModuleCallExceptionHandler.onDestroy();
            myNativeModuleCallExceptionHandler = null;
        }
    }

    private void realCreateAsync(final Params params) {
        if (params == null || params.builderListener == null) {
            return;
        }
        // A null list becomes a new one. Either way the common and main packages are appended to
        // the caller's own list, so building twice with the same Params adds them again.
        if (params.packageList == null) {
            params.packageList = new ArrayList<ReactPackage>();
        }
        AHCommonReactPackage commonPackage = new AHCommonReactPackage();
        params.packageList.add(commonPackage);

        final MainReactPackage mainReactPackage = new MainReactPackage();
        params.packageList.add(mainReactPackage);
        // The custom options carry the module name, the status notifier when one is set, and the
        // installed version from AHRNDirManager, under the keys shown.
        Bundle mExtralBundle = new Bundle();
        mExtralBundle.putString("PARAM_MODULE_NAME", params.moduleName);
        if (params.mStatusNotifier != null) {
            mExtralBundle.putSerializable("PARAM_STATE_NOTIFIER", params.mStatusNotifier);
        }
        mExtralBundle.putString("PARAM_MODULE_VERSION",
                AHRNDirManager.getModuleVersion(params.moduleName));

        AHReactInstanceManagerBuilder builder = new AHReactInstanceManagerBuilder()
                .setCurrentActivity(params.activity)
                .setModuleName(params.moduleName)
                .setFileName(params.fileName)
                .setFilePath(params.filePath)
                .setJSMainModulePath(params.jSMainModulePath)
                .addPackages(params.packageList)
                .setPerformanceTest(true)
                .setCustomOptions(mExtralBundle);

        // Native module exceptions raised by this build reach the caller's builderListener.onError
        // through this handler.
        myNativeModuleCallExceptionHandler = new MyNativeModuleCallExceptionHandler(params);
        builder.setNativeModuleCallExceptionHandler(myNativeModuleCallExceptionHandler);
        AHClientConfig.getInstance().isDebug();
        try {
            builder.build(new IReactInstanceBuilderListener() {

                @Override
                public void onInstanceMangerBuilder(ReactInstanceManager mReactInstanceManager) {
                    // The common package receives the built instance first, then the caller's
                    // listener is told.
                    commonPackage.setReactInstanceManager(mReactInstanceManager);
                    if (params != null && params.builderListener != null) {
                        if (params.builderListener != null) {
                            params.builderListener
                                    .onInstanceMangerBuilder(mReactInstanceManager);
                        }
                    }

                }

                @Override
                public void onError() {
                    if (params != null && params.builderListener != null) {
                        params.builderListener.onError();
                    }

                }

            });
        } catch (Exception e) {
            e.printStackTrace();
            // A failure thrown synchronously inside build is reported the same way as an
            // asynchronous one, through builderListener.onError.
            params.builderListener.onError();
        }
    }

    /**
     * Reports native module exceptions to the Params listener on the main thread. onDestroy
     * cancels pending posts and drops the Params so nothing is delivered afterwards.
     */
    private class MyNativeModuleCallExceptionHandler implements
            NativeModuleCallExceptionHandler {
        private Params mParams;
        private Handler handler;

        public MyNativeModuleCallExceptionHandler(Params mParams) {
            super();
            this.mParams = mParams;
        }


        @Override
        public void handleException(Exception e) {
            e.printStackTrace();
            LogUtil.e("RNPopWindow", " 加载rn 组件失败 》》》》》 ");
            if (mParams != null && mParams.builderListener != null) {
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    mParams.builderListener.onError();
                } else {//维护一个handler对象
                    // Each exception raised off the main thread stores a new Handler in this
                    // field, so onDestroy clears only the queue of the last one created.
                    handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        public void run() {
                            // This is checked again when the post runs, because onDestroy may have
                            // cleared mParams in the meantime. That keeps runnables queued by
                            // earlier handlers silent as well.
                            if (mParams != null && mParams.builderListener != null) {
                                mParams.builderListener.onError();
                            }
                        }

                        ;
                    });
                }
            }

        }

        public void onDestroy() {
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
                handler = null;
            }
            mParams = null;
        }
    }

    private void checkNeedLoadBundle(final String moduleName,
                                     final IRNBundleInstallListener listener) {
        if (listener == null) {
            return;
        }

        // Empty names fail fast with error code 147009 before RNBundleUpdateManager is asked.
        if (TextUtils.isEmpty(moduleName)) {
            listener.onError(moduleName, 147009,
                    "RN moduleName is empty");
            return;
        }

        // Install success and errors are forwarded unchanged; complete is dropped.
        RNBundleUpdateManager.getInstance().getOrInstallBundleInfo(moduleName, new IRNBundleInstallListener() {
            @Override
            public void onBundleInstall(String presmodule, String presversion) {
                listener.onBundleInstall(presmodule, presversion);
            }

            @Override
            public void onError(String module, int errorCode, String msg) {
                listener.onError(module, errorCode, msg);
            }

            @Override
            public void complete() {

            }
        });
    }
}
