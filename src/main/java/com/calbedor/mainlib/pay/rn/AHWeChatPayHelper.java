/*
 * Builds a WeChat Open SDK PayReq from the fields parsed into CarMallPayInfoResult and launches
 * the WeChat app with it. The IWXAPI is created once per helper with the configured app id, and
 * registerApp is called before each sendReq. Before sending, the helper checks that the app is
 * installed and that its API level meets a fixed minimum. payFailure also clears the listener held
 * by AHPayUtils, which AHPayManager set just before calling pay.
 */
package com.calbedor.mainlib.pay.rn;

import android.app.Activity;

import com.calbedor.mainlib.common.constant.AHKeyConstant;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.core.AHBaseApplication;
import com.calbedor.mainlib.pay.CarMallPayInfoResult;
import com.calbedor.uikit.toast.AHUIToast;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

class AHWeChatPayHelper extends AHBasePayHelper {

    private final IWXAPI mWxApi;

    public AHWeChatPayHelper(AHBasePayManager manager, final Activity activity) {
        super(manager);
        mWxApi = WXAPIFactory.createWXAPI(activity, AHKeyConstant.WXPAY_APP_ID);
    }

    /**
     * 支付
     */
    @Override
    public void pay(CarMallPayInfoResult order) {
        LogUtil.i("AHPay2018", "AHWeChatPayHelper pay");
        // A null order returns without reporting anything.
        if (order == null) return;

        // 微信支付请求
        PayReq request = new PayReq();
        request.appId = order.getAppid();
        request.partnerId = order.getPartnerid();
        request.prepayId = order.getPrepayId();
        request.packageValue = order.getPackageapp();
        request.nonceStr = order.getNonceStr();
        request.timeStamp = order.getTimestamp();
        request.sign = order.getSign();

        // 调起微信客户端
        if (!mWxApi.isWXAppInstalled()) {
            payFailure("FAILURE_WECHAT_UNINSTALLED_ERROR","微信未安装");
            return;
        }
        // A client below the fixed API level only gets a toast; payFailure is not called on this
        // path.
        if (mWxApi.getWXAppSupportAPI() < 0x22000001) {
            AHUIToast.makeNormalText(AHBaseApplication.getContext(), "您未安装最新版本微信，不支持微信支付，请安装或升级微信版本", 0);
            return;
        }
        mWxApi.registerApp(AHKeyConstant.WXPAY_APP_ID);
        mWxApi.sendReq(request);
    }

    @Override
    void payFailure(String code, String msg) {
        super.payFailure(code, msg);
        AHPayUtils.setRNListener(null);
    }
}
