package com.calbedor.business.permission;

import android.content.Context;

import com.calbedor.business.permission.runtime.RuntimeOption;

/**
 * AHPermission.with(context) 的选项
 */
public class Options {

    private final Context mContext;

    Options(Context context) {
        mContext = context;
    }

    public RuntimeOption runtime() {
        return new RuntimeOption(mContext);
    }
}
