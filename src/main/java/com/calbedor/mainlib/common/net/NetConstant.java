package com.calbedor.mainlib.common.net;

import android.os.Build;

import com.calbedor.mainlib.common.constant.AHClientConfig;

public class NetConstant {
    /** Tab-separated: platform, OS version, app, app version, device model. */
    public static final String USER_AGENT = "Android\t" + Build.VERSION.RELEASE + "\tautospeed\t"
            + AHClientConfig.getInstance().getAhClientVersion() + "\t" + Build.MODEL;
}
