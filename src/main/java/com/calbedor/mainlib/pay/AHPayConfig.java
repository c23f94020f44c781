package com.calbedor.mainlib.pay;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.calbedor.mainlib.core.AHBaseApplication;

/**
 * Payment settings of the app. The WeChat pay app id is read from the manifest's meta-data
 * "WXPAY_APP_ID" (null when the manifest names none).
 */
public class AHPayConfig {
    private static final String META_WXPAY_APP_ID = "WXPAY_APP_ID";
    private static final AHPayConfig INSTANCE = new AHPayConfig();

    private String mWeiXinPayAppId;
    private boolean mLoaded;

    public static AHPayConfig getInstance() {
        return INSTANCE;
    }

    public synchronized String getWeiXinPayAppId() {
        if (!mLoaded) {
            Context context = AHBaseApplication.getContext();
            if (context != null) {
                try {
                    ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                            context.getPackageName(), PackageManager.GET_META_DATA);
                    Bundle meta = info.metaData;
                    mWeiXinPayAppId = meta == null ? null : meta.getString(META_WXPAY_APP_ID);
                    mLoaded = true;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
        return mWeiXinPayAppId;
    }
}
