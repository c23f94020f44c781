package com.calbedor.mainlib.business.reactnative.base;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calbedor.business.rnupdate.listener.IRNBundleInstallListener;
import com.calbedor.business.rnupdate.manager.AHRNDirManager;
import com.calbedor.business.rnupdate.manager.RNBundleUpdateManager;
import com.calbedor.common.reactnative.preload.manager.AHRNInstanceManager;
import com.calbedor.mainlib.R;
import com.calbedor.mainlib.business.reactnative.base.core.AHRNBaseActivity;
import com.calbedor.mainlib.business.reactnative.base.instance.AHReactInstanceManagerBuilder;
import com.calbedor.mainlib.business.reactnative.base.instance.AHReactRootView;
import com.calbedor.mainlib.business.reactnative.base.instance.IReactInstanceBuilderListener;
import com.calbedor.mainlib.business.reactnative.base.reactpackage.AHCommonReactPackage;
import com.calbedor.mainlib.business.reactnative.base.reactpackage.AHPluginReactPackages;
import com.calbedor.mainlib.business.reactnative.view.surfacestatusview.AHRNSurfaceStatusNotifier;
import com.calbedor.mainlib.common.util.LogUtil;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactPackage;
import com.facebook.react.shell.MainReactPackage;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * RN 通用页面: 按参数找到模块(未安装时先安装), 创建 RN 实例并在根视图里运行组件, 把页面的
 * 恢复/暂停/销毁, 返回键, 新 Intent 与页面收到的结果交给实例. 参数: rnUrl(rn://模块/组件?参数, 参数进启动参数),
 * 或 module, file, filePath, component, launchOptions, jsMainModulePath.
 * 组件出现前显示关闭按钮(可隐藏), 加载失败时显示提示.
 */
public class AHCommRNFragment extends Fragment implements IReactInstanceBuilderListener {
    private static final String TAG = "AHCommRNFragment";

    private AHRNBaseActivity mBackExitHandler;
    private AHPluginReactPackages mPluginReactPackages;
    private boolean mHideCloseImageView = true;
    private boolean mContTransparent = false;

    private FrameLayout mRootLayout;
    private AHReactRootView mReactRootView;
    private TextView mCloseView;
    private TextView mErrorView;
    private ReactInstanceManager mReactInstanceManager;
    private final AHRNSurfaceStatusNotifier mStatusNotifier = new AHRNSurfaceStatusNotifier();

    private String mModuleName;
    private String mFileName;
    private String mFilePath;
    private String mComponent;
    private String mJSMainModulePath;
    private Bundle mLaunchOptions;

    public void setBackExitHandler(AHRNBaseActivity handler) {
        mBackExitHandler = handler;
    }

    public void setPluginReactPackages(AHPluginReactPackages pluginReactPackages) {
        mPluginReactPackages = pluginReactPackages;
    }

    public void setHideCloseImageView(boolean hide) {
        mHideCloseImageView = hide;
    }

    public void setContTransparent(boolean transparent) {
        mContTransparent = transparent;
    }

    void parseArguments(Bundle args) {
        if (args == null) {
            return;
        }
        Bundle launchOptions = args.getBundle("launchOptions");
        mLaunchOptions = launchOptions != null ? new Bundle(launchOptions) : new Bundle();
        String rnUrl = args.getString("rnUrl");
        if (!TextUtils.isEmpty(rnUrl)) {
            Uri uri = Uri.parse(rnUrl);
            mModuleName = uri.getHost();
            List<String> segments = uri.getPathSegments();
            mComponent = segments.isEmpty() ? null : segments.get(0);
            Set<String> names = uri.getQueryParameterNames();
            for (String name : names) {
                mLaunchOptions.putString(name, uri.getQueryParameter(name));
            }
        } else {
            mModuleName = args.getString("module");
            mComponent = args.getString("component");
        }
        mFileName = args.getString("file");
        if (TextUtils.isEmpty(mFileName) && !TextUtils.isEmpty(mModuleName)) {
            mFileName = mModuleName + ".jsbundle";
        }
        mFilePath = args.getString("filePath");
        mJSMainModulePath = args.getString("jsMainModulePath");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        parseArguments(getArguments());
        mRootLayout = new FrameLayout(getActivity());
        if (mContTransparent) {
            mRootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<String> modules = mBackExitHandler == null ? null : mBackExitHandler.getAllowExitModules();
                    if (modules != null && modules.contains(mModuleName) && getActivity() != null) {
                        getActivity().onBackPressed();
                    }
                }
            });
        }
        mReactRootView = new AHReactRootView(getActivity());
        mReactRootView.setAHRootViewStatusListener(new AHReactRootView.AHRootViewStatusListener() {
            @Override
            public void isFirstShouldContentAppeared() {
                mCloseView.setVisibility(View.GONE);
                if (isResumed()) {
                    mStatusNotifier.notifyOnBootResume();
                }
            }
        });
        mRootLayout.addView(mReactRootView);
        mErrorView = new TextView(getActivity());
        mErrorView.setText(R.string.rnv_page_load_failed);
        mErrorView.setGravity(Gravity.CENTER);
        mErrorView.setVisibility(View.GONE);
        mRootLayout.addView(mErrorView);
        mCloseView = new TextView(getActivity());
        mCloseView.setText(R.string.rnv_page_close);
        mCloseView.setTextColor(Color.parseColor("#111E36"));
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        mCloseView.setPadding(padding, padding, padding, padding);
        mCloseView.setVisibility(mHideCloseImageView ? View.GONE : View.VISIBLE);
        mCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
        mRootLayout.addView(mCloseView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.TOP));
        loadModule();
        return mRootLayout;
    }

    /** 给了 bundle 路径或模块已安装时直接创建实例, 否则先安装模块 */
    private void loadModule() {
        if (!TextUtils.isEmpty(mFilePath) || TextUtils.isEmpty(mModuleName)
                || !TextUtils.isEmpty(AHRNDirManager.getModuleVersion(mModuleName))) {
            buildInstance();
            return;
        }
        final Handler main = new Handler(Looper.getMainLooper());
        RNBundleUpdateManager.getInstance().getOrInstallBundleInfo(mModuleName, new IRNBundleInstallListener() {
            @Override
            public void onBundleInstall(String module, String version) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isAdded()) {
                            buildInstance();
                        }
                    }
                });
            }

            @Override
            public void onError(String module, int errorCode, String msg) {
                LogUtil.e(TAG, "module " + module + " install failed: " + errorCode + " " + msg);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        AHCommRNFragment.this.onError();
                    }
                });
            }

            @Override
            public void complete() {
            }
        });
    }

    private void buildInstance() {
        List<ReactPackage> packages = new ArrayList<>();
        packages.add(new MainReactPackage());
        packages.add(new AHCommonReactPackage());
        if (mPluginReactPackages != null) {
            packages.add(mPluginReactPackages);
        }
        Bundle options = new Bundle();
        options.putString("PARAM_MODULE_NAME", mModuleName);
        options.putString("PARAM_MODULE_VERSION", TextUtils.isEmpty(mModuleName) ? null : AHRNDirManager.getModuleVersion(mModuleName));
        options.putBundle("PARAM_LAUNCH_OPTIONS", mLaunchOptions);
        options.putSerializable("PARAM_STATE_NOTIFIER", mStatusNotifier);
        new AHReactInstanceManagerBuilder()
                .setCurrentActivity(getActivity())
                .setModuleName(mModuleName)
                .setFileName(mFileName)
                .setFilePath(mFilePath)
                .setJSMainModulePath(mJSMainModulePath)
                .addPackages(packages)
                .setCustomOptions(options)
                .build(this);
    }

    @Override
    public void onInstanceMangerBuilder(ReactInstanceManager reactInstanceManager) {
        if (!isAdded() || TextUtils.isEmpty(mComponent)) {
            if (reactInstanceManager != null) {
                reactInstanceManager.destroy();
                AHRNInstanceManager.getInstance().decreaseInstanceRetainCount(reactInstanceManager);
            }
            onError();
            return;
        }
        mReactInstanceManager = reactInstanceManager;
        AHRNInstanceManager.getInstance().increaseInstanceRetainCount(reactInstanceManager);
        if (isResumed()) {
            reactInstanceManager.onHostResume(getActivity(), mBackExitHandler);
        }
        mReactRootView.startReactApplication(reactInstanceManager, mComponent, mLaunchOptions);
    }

    @Override
    public void onError() {
        if (mErrorView != null) {
            mErrorView.setVisibility(View.VISIBLE);
            mCloseView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onHostResume(getActivity(), mBackExitHandler);
        }
        mStatusNotifier.notifyOnResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onHostPause(getActivity());
        }
        mStatusNotifier.notifyOnPause();
    }

    @Override
    public void onDestroyView() {
        if (mReactRootView != null) {
            mReactRootView.unmountReactApplication();
        }
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onHostDestroy(getActivity());
            mReactInstanceManager.destroy();
            AHRNInstanceManager.getInstance().decreaseInstanceRetainCount(mReactInstanceManager);
            mReactInstanceManager = null;
        }
        super.onDestroyView();
    }

    /** 实例在时返回键先交给 JS, JS 不处理时回调 Activity 的 invokeDefaultOnBackPressed */
    public boolean onBackPressed() {
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onBackPressed();
            return true;
        }
        return false;
    }

    /** 页面要退出: 先停下 RN 组件 */
    public void invokeDefaultOnBackPressed() {
        if (mReactRootView != null) {
            mReactRootView.unmountReactApplication();
        }
    }

    /** 页面收到的结果 (RN 模块打开的选择页等) 交给实例 */
    public void onActivityResultFromActivity(int requestCode, int resultCode, Intent data) {
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onActivityResult(getActivity(), requestCode, resultCode, data);
        }
    }

    public boolean onNewIntent(Intent intent) {
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onNewIntent(intent);
            return true;
        }
        return false;
    }
}
