package com.calbedor.advertsdk.common.request;

import com.calbedor.advertsdk.common.bean.AdvertResultBean;
import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * 广告接口数据解析：{"returncode":0,"result":{"list":[...]}}
 */
public class AdvertRequestUtil {

    /**
     * @param checkReturnCode 为true时returncode不为0视为失败并抛出异常
     */
    public static AdvertResultBean parseData(String json, boolean checkReturnCode) throws Exception {
        JSONObject object = new JSONObject(json);
        if (checkReturnCode && object.optInt("returncode", -1) != 0) {
            throw new IllegalStateException("advert returncode " + object.optInt("returncode", -1) + " " + object.optString("message"));
        }
        JSONObject result = object.getJSONObject("result");
        return new Gson().fromJson(result.toString(), AdvertResultBean.class);
    }
}
