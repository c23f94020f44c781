package com.calbedor.mainlib.pay.rn;

/**
 * 支付结果回调(RN 支付): 成功时带结果码, 失败时带错误码与说明.
 */
public interface PayResultListener {

    void onPaySuccess(String code);

    void onPayFailure(String code, String msg);
}
