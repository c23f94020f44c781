package com.calbedor.business.rnupdate;

import com.calbedor.business.rnupdate.entity.RNUpdateBundleEntity;

import java.util.List;

/**
 * RN 包更新列表的结果.
 */
public interface IBundleUpdateResponseListener {
    void onReceiveData(List<RNUpdateBundleEntity> list);

    void onFailure(String errorMsg);
}
