package com.calbedor.business.permission.runtime.setting;

import android.content.Context;
import android.os.Build;

import com.calbedor.business.permission.Setting;
import com.calbedor.business.permission.bridge.PermissionActivity;

/**
 * 应用的系统权限设置页
 */
public class RuntimeSettingPage implements Setting, PermissionActivity.RequestListener {

    /**
     * 厂商标识（小写）
     */
    public static final String MARK = Build.MANUFACTURER == null ? null : Build.MANUFACTURER.toLowerCase();

    private final Context mContext;
    private Setting.Action mComeback;

    public RuntimeSettingPage(Context context) {
        mContext = context;
    }

    @Override
    public Setting onComeback(Setting.Action comeback) {
        mComeback = comeback;
        return this;
    }

    @Override
    public void start() {
        PermissionActivity.startSetting(mContext, this);
    }

    @Override
    public void onRequestCallback() {
        if (mComeback != null) {
            mComeback.onAction();
        }
    }
}
