package com.calbedor.mainlib.pay.rn;

import java.util.Map;

/**
 * 支付管理基类: 按支付方式执行订单, 把失败交给调用方的回调.
 */
public abstract class AHBasePayManager {

    protected PayResultListener mPayHelperListener;

    public abstract void execute(Map<String, String> params, int payType, PayResultListener listener);

    void payFailure(String code, String msg) {
        if (mPayHelperListener != null) {
            mPayHelperListener.onPayFailure(code, msg);
        }
    }
}
