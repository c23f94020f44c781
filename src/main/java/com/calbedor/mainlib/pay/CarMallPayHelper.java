package com.calbedor.mainlib.pay;

import android.app.Activity;
import android.text.TextUtils;

import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.analysis.UmsParams;
import com.calbedor.mainlib.common.constant.AHKeyConstant;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.uikit.toast.AHUIToast;
import com.calbedor.webview.view.X5WebViewClient;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Pays a car-mall order a browser page hands over (its pay link's "info": {"jumpurl", "successurl",
 * "ordertype"}): the order's pay parameters come from the jumpurl, WeChat gets the pay request,
 * and WXPayEntryActivity opens successUrl when WeChat reports success.
 */
public class CarMallPayHelper {
    private static final String TAG = "CarMallPayHelper";
    /** WeChat's first API level with pay. */
    private static final int WX_PAY_SUPPORTED_SDK = 0x22000001;

    public static String successUrl;
    public static String ordertype;

    private final Activity mActivity;
    private final IWXAPI mWxApi;
    private final boolean mIsWxPaySupported;

    public CarMallPayHelper(Activity activity) {
        mActivity = activity;
        mWxApi = WXAPIFactory.createWXAPI(activity, AHKeyConstant.WXPAY_APP_ID);
        mIsWxPaySupported = mWxApi.isWXAppInstalled() && mWxApi.getWXAppSupportAPI() >= WX_PAY_SUPPORTED_SDK;
    }

    public boolean ismIsWxPaySupported() {
        return mIsWxPaySupported;
    }

    public void pay(Map<String, String> params, final X5WebViewClient.PAY_TYPE type) {
        String info = params.get("info");
        try {
            JSONObject object = new JSONObject(info);
            successUrl = object.optString("successurl");
            ordertype = object.optString("ordertype");
        } catch (Exception e) {
            LogUtil.e(TAG, "pay info", e);
        }
        new X5CarMallPayOrderInfoServant().getPayOrderInfo(mActivity, new ResponseListener<CarMallPayInfoResult>() {
            @Override
            public void onReceiveData(CarMallPayInfoResult result, EDataFrom from, Object o) {
                if (result == null || result.getReturnCode() != 0) {
                    AHUIToast.makeTopIconText(mActivity, 2, "支付失败", "", 0);
                    return;
                }
                if (type == X5WebViewClient.PAY_TYPE.WXPAY) {
                    wxPay(result);
                } else {
                    AHUIToast.makeTopIconText(mActivity, 2, "暂不支持该支付方式", "", 0);
                }
            }
        }, type, info);
    }

    private void wxPay(CarMallPayInfoResult order) {
        if (!mIsWxPaySupported) {
            AHUIToast.makeTopIconText(mActivity, 2, "您未安装最新版本微信，不支持微信支付", "", 0);
            return;
        }
        PayReq request = new PayReq();
        request.appId = order.getAppid();
        request.partnerId = order.getPartnerid();
        request.prepayId = order.getPrepayId();
        request.packageValue = order.getPackageapp();
        request.nonceStr = order.getNonceStr();
        request.timeStamp = order.getTimestamp();
        request.sign = order.getSign();
        mWxApi.registerApp(AHKeyConstant.WXPAY_APP_ID);
        mWxApi.sendReq(request);
    }

    /**
     * Records a paid order: the pay type ("1" Alipay, "2" WeChat) and the order type.
     */
    public static void addPaySuceessPV(String payType, String orderType) {
        UmsParams params = new UmsParams();
        params.put("paytype", payType, 1);
        params.put("ordertype", TextUtils.isEmpty(orderType) ? "" : orderType, 2);
        UmsAnalytics.postEventWithParams("car_mall_pay_success", params);
    }
}
