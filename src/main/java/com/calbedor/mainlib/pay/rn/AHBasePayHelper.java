package com.calbedor.mainlib.pay.rn;

import com.calbedor.mainlib.pay.CarMallPayInfoResult;

/**
 * 单个支付渠道: 用订单信息调起支付, 失败交还给所属的管理器.
 */
abstract class AHBasePayHelper {

    private final AHBasePayManager mManager;

    AHBasePayHelper(AHBasePayManager manager) {
        mManager = manager;
    }

    public abstract void pay(CarMallPayInfoResult order);

    void payFailure(String code, String msg) {
        mManager.payFailure(code, msg);
    }
}
