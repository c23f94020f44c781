package com.calbedor.mainlib.business.setting;

import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.net.core.ResponseListener;

import org.json.JSONObject;

/**
 * 查询隐私协议的最新版本与下载地址
 */
public class PrivacyPolicyServant extends BaseServant<PrivacyPolicyEntity> {

    private static final String URL = "https://mobile.app.example/speed/privacy/update";

    public void requestUpdateInfo(String currentVersion, ResponseListener<PrivacyPolicyEntity> listener) {
        getData(URL + "?version=" + currentVersion, listener);
    }

    @Override
    public PrivacyPolicyEntity parseData(String json) throws Exception {
        JSONObject result = new JSONObject(json).getJSONObject("result");
        PrivacyPolicyEntity entity = new PrivacyPolicyEntity();
        entity.setUpdateVersion(result.getString("updateversion"));
        entity.setUpdateUrl(result.optString("updateurl"));
        entity.setUpdateMd5(result.optString("updatemd5"));
        entity.setInitNotify(result.optBoolean("initnotify"));
        return entity;
    }
}
