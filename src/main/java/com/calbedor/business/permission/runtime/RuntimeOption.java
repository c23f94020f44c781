package com.calbedor.business.permission.runtime;

import android.content.Context;

import com.calbedor.business.permission.AHPermission;
import com.calbedor.business.permission.Setting;
import com.calbedor.business.permission.runtime.setting.RuntimeSettingPage;

/**
 * 运行时权限：申请或打开设置页
 */
public class RuntimeOption {

    private final Context mContext;

    public RuntimeOption(Context context) {
        mContext = context;
    }

    public MRequest permission(String... permissions) {
        return new MRequest(mContext, permissions);
    }

    public MRequest permission(String[]... groups) {
        return new MRequest(mContext, AHPermission.flatten(groups));
    }

    public Setting setting() {
        return new RuntimeSettingPage(mContext);
    }
}
