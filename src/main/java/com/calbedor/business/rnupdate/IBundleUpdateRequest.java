package com.calbedor.business.rnupdate;

/**
 * 向服务端取 RN 包更新列表.
 */
public interface IBundleUpdateRequest {
    void getRnUpdateData(IBundleUpdateResponseListener listener);
}
