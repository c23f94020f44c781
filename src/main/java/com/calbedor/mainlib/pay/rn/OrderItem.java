package com.calbedor.mainlib.pay.rn;

import java.util.Map;

/**
 * RN 传入的订单: 订单参数与支付方式(1 支付宝, 2 微信).
 */
class OrderItem {

    final Map<String, String> params;
    final int payType;

    OrderItem(Map<String, String> params, int payType) {
        this.params = params;
        this.payType = payType;
    }

    @Override
    public String toString() {
        return "OrderItem{payType=" + payType + ", params=" + params + "}";
    }
}
