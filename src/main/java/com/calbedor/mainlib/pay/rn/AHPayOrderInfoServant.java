package com.calbedor.mainlib.pay.rn;

import android.text.TextUtils;

import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.pay.CarMallPayInfoResult;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;

import org.json.JSONObject;

/**
 * RN 支付的订单信息: 订单参数中的 jumpurl(与商城 H5 支付相同)取回支付参数, 按微信支付的字段解析.
 */
class AHPayOrderInfoServant extends BaseServant<CarMallPayInfoResult> {

    private boolean mRetryPolicyEnable = true;

    void setRetryPolicyEnable(boolean enable) {
        mRetryPolicyEnable = enable;
    }

    @Override
    public boolean isRetryPolicyEnable() {
        return mRetryPolicyEnable;
    }

    void getOrderInfo(OrderItem order, ResponseListener<CarMallPayInfoResult> listener) {
        String url = order.params.get("jumpurl");
        if (TextUtils.isEmpty(url)) {
            listener.onFailure(new AHError(-1, "缺少订单地址"), null);
            return;
        }
        setMethod(0);
        getData(url, listener);
    }

    @Override
    public CarMallPayInfoResult parseData(String response) throws Exception {
        JSONObject json = new JSONObject(response);
        CarMallPayInfoResult result = new CarMallPayInfoResult();
        result.setReturnCode(json.getInt("returncode"));
        result.setMessage(json.optString("message"));
        if (result.getReturnCode() == 0) {
            JSONObject info = new JSONObject(json.getString("result"));
            result.setAlipayinfo(info.optString("alipayinfo"));
            result.setMoney(info.optDouble("money"));
            result.setTitle(info.optString("title"));
            result.setTimestamp(info.optString("timestamp"));
            result.setAppid(info.optString("appid"));
            result.setPartnerid(info.optString("partnerid"));
            result.setPrepayId(info.optString("prepayid"));
            result.setNonceStr(info.optString("noncestr"));
            result.setPackageapp(info.optString("package"));
            result.setSign(info.optString("sign"));
        }
        return result;
    }

    @Override
    public boolean isAntiHijackEnable() {
        return false;
    }
}
