package com.calbedor.mainlib.pay.rn;

/**
 * 微信支付结果的转交: RN 发起的支付登记回调, WXPayEntryActivity 收到结果时交给它.
 */
public class AHPayUtils {

    private static PayResultListener sRNListener;

    static void setRNListener(PayResultListener listener) {
        sRNListener = listener;
    }

    /**
     * @return 结果是否交给了 RN 发起的支付(此时不再走 H5 支付的成功跳转)
     */
    public static boolean payWeChatSuccess(String code) {
        PayResultListener listener = sRNListener;
        sRNListener = null;
        if (listener == null) {
            return false;
        }
        listener.onPaySuccess(code);
        return true;
    }

    public static void payWeChatFailure(String code, String msg) {
        PayResultListener listener = sRNListener;
        sRNListener = null;
        if (listener != null) {
            listener.onPayFailure(code, msg);
        }
    }
}
