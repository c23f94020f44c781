package com.calbedor.mainlib.business.reactnative.base.core;

import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

import com.calbedor.framework.core.PluginsInfo;
import com.calbedor.mainlib.business.reactnative.base.reactpackage.AHCommonReactPackage;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.core.BaseFragmentActivity;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.modules.core.PermissionAwareActivity;
import com.facebook.react.modules.core.PermissionListener;

import java.util.ArrayList;
import java.util.List;

/**
 * RN 页面的基类 Activity: 为 RN 模块请求权限并把结果交给其监听器(及通用包里自行申请权限的模块); 页面被系统回收时
 * (enableActivityAutoRecycle 为真)由子类 onSaveData/onRestoreData 自行保存与重建;
 * 创建时核对 onAddPlugins 列出的插件是否已安装.
 */
public abstract class AHRNBaseActivity extends BaseFragmentActivity implements PermissionAwareActivity,
        DefaultHardwareBackBtnHandler {
    private static final String TAG = "AHRNBaseActivity";

    private PermissionListener mPermissionListener;
    private final List<String> mPlugins = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<String> plugins = onAddPlugins();
        if (plugins != null) {
            for (String plugin : plugins) {
                if (PluginsInfo.getInstance().isPluginInstalled(plugin)) {
                    mPlugins.add(plugin);
                } else {
                    LogUtil.w(TAG, "plugin not installed: " + plugin);
                }
            }
        }
    }

    /** 页面要用的插件包名 */
    protected List<String> onAddPlugins() {
        return null;
    }

    /** onAddPlugins 中已安装的插件 */
    public List<String> getPlugins() {
        return mPlugins;
    }

    /** 为真时页面被回收由 onSaveData/onRestoreData 处理 */
    public boolean enableActivityAutoRecycle() {
        return false;
    }

    public void onSaveData(Bundle outState) {
    }

    /** 返回真表示已自行恢复 */
    public boolean onRestoreData(Bundle savedInstanceState) {
        return false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (enableActivityAutoRecycle()) {
            onSaveData(outState);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (enableActivityAutoRecycle() && onRestoreData(savedInstanceState)) {
            return;
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    public abstract void onSkinChangedActivity();

    @Override
    public void onSkinChangedFragmentActivity() {
        onSkinChangedActivity();
    }

    /** 悬浮球不在此页显示 */
    public boolean isFloatBallBlackPage() {
        return false;
    }

    /** 透明内容的 RN 页: 点击遮罩层可返回的模块, null 为都不可 */
    public List<String> getAllowExitModules() {
        return null;
    }

    @Override
    public void requestPermissions(String[] permissions, int requestCode, PermissionListener listener) {
        mPermissionListener = listener;
        ActivityCompat.requestPermissions(this, permissions, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (mPermissionListener != null
                && mPermissionListener.onRequestPermissionsResult(requestCode, permissions, grantResults)) {
            mPermissionListener = null;
        }
        AHCommonReactPackage.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
