/*
 * Handles a broadcast by registering the WeChat open SDK API with the WeChat pay app id from
 * AHPayConfig. When that id is null or empty, it falls back to AHKeyConstant.WXPAY_APP_ID.
 */
package com.calbedor.mainlib.business;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.calbedor.mainlib.common.constant.AHKeyConstant;
import com.calbedor.mainlib.pay.AHPayConfig;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        //微信注册
        IWXAPI api = WXAPIFactory.createWXAPI(context, null);
        String appId = AHPayConfig.getInstance().getWeiXinPayAppId();
        api.registerApp(TextUtils.isEmpty(appId) ? AHKeyConstant.WXPAY_APP_ID : appId);
    }
}
