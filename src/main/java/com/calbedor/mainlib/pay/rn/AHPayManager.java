/*
 * Starts an in-app payment from a map of order parameters. execute wraps them in an OrderItem,
 * cancels any order-info request still held from an earlier call and asks AHPayOrderInfoServant
 * for the payment details. A reply with return code 0 goes to doPay, which hands WeChat orders
 * (payType 2) to AHWeChatPayHelper. A failed request or a null or non-zero reply is reported
 * through payFailure. The caller's listener is cleared from AHPayUtils at the start of execute and
 * registered there again only just before WeChat is launched.
 */
package com.calbedor.mainlib.pay.rn;

import android.app.Activity;

import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.pay.CarMallPayInfoResult;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;

import java.util.Map;

public class AHPayManager extends AHBasePayManager {

    private boolean isDebug = AHClientConfig.getInstance().isDebug();
    private OrderItem mOrderItem;
    AHPayOrderInfoServant mCurServent;
    AHBasePayHelper mWeChatPayHelper;

    public AHPayManager(final Activity activity) {
        LogUtil.i("AHPay2018", "AHPayManager init");
        mWeChatPayHelper = new AHWeChatPayHelper(this, activity);
    }

    @Override
    public void execute(Map<String, String> params, int payType, PayResultListener listener) {
        // Null or empty params return without notifying the listener.
        if(params == null || params.size() == 0){
            return;
        }
        LogUtil.i("AHPay2018", "AHPayManager execute " + payType);
        mPayHelperListener = listener;
        mOrderItem = new OrderItem(params, payType);
        // Drops a listener left registered by an earlier WeChat launch; doPay sets it again.
        AHPayUtils.setRNListener(null);
        if(isDebug){
            LogUtil.i("AHPay2018", "execute " + mOrderItem.toString());
        }
        if (payType == 1 || payType == 2) {// 支付宝/微信支付
            // Cancelling the old request fires its onCancel, which only logs, so only the newest
            // order reaches doPay or payFailure.
            if(mCurServent != null){
                mCurServent.cancel();
                mCurServent = null;
            }
            AHPayOrderInfoServant servant = new AHPayOrderInfoServant();
            // With retries off, a failed order request is reported once instead of being resent.
            servant.setRetryPolicyEnable(false);
            servant.getOrderInfo(mOrderItem, new ResponseListener<CarMallPayInfoResult>() {
                @Override
                public void onReceiveData(CarMallPayInfoResult orderInfo, EDataFrom eDataFrom, Object token) {
                    if(isDebug){
                        LogUtil.i("AHPay2018", "onReceiveData " + (orderInfo == null ? "" : orderInfo.toString()));
                    }
                    // A null result and a non-zero server code are both reported with the same
                    // JSON-parse failure code.
                    if(orderInfo != null && orderInfo.getReturnCode() == 0){
                        doPay(orderInfo);
                    }else{
                        payFailure("FAILURE_API_JSON_PARSE_ERROR", "解析Json失败");
                    }
                }

                @Override
                public void onFailure(AHError error, Object token) {
                    super.onFailure(error, token);
                    LogUtil.i("AHPay2018", "onFailure");
                    payFailure("FAILURE_API_RESULT_ERROR", error == null ? "接口请求失败" : error.errorMsg);
                }

                @Override
                public void onCancel(Object token) {
                    super.onCancel(token);
                    LogUtil.i("AHPay2018", "onCancel ");
                }
            });
            // Kept after getOrderInfo returns so that the next execute can cancel it.
            mCurServent = servant;
        }
    }


    private void doPay(CarMallPayInfoResult orderInfo) {
        if(orderInfo == null || mOrderItem == null){
            return;
        }
        if(isDebug){
            LogUtil.i("AHPay2018", "doPay " + orderInfo.toString());
        }
        if(mOrderItem.payType == 2){//微信支付
            AHPayUtils.setRNListener(mPayHelperListener);
            mWeChatPayHelper.pay(orderInfo);
        }
    }


}
