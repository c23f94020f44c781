package com.calbedor.mainlib.business.ui.commonbrowser.request;

import com.calbedor.advertlib.common.net.URLParamFormater;
import com.calbedor.mainlib.business.ui.commonbrowser.bean.BlackWhitleListEntity;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.net.core.ResponseListener;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Fetches the browser's black and white host lists: {"returncode":0,"result":{"blacklist":[..],
 * "whitelist":[..]}}; null on an error answer.
 */
public class BlackWhitleListServant extends BaseServant<BlackWhitleListEntity> {

    public static final String URL = "https://comm.app.carportal.example/comm_v1.0.0/ashx/browserblackwhitelist.json";

    public void getRequestParams(ResponseListener<BlackWhitleListEntity> listener) {
        HashMap<String, String> map = new HashMap<>();
        map.put("platform", "2");
        map.put("version", AHClientConfig.getInstance().getAhClientVersion());
        getData(new URLParamFormater(URL, map).toString(), listener);
    }

    @Override
    public BlackWhitleListEntity parseData(String response) throws Exception {
        JSONObject object = new JSONObject(response);
        if (object.optInt("returncode", -1) != 0) {
            return null;
        }
        JSONObject result = object.optJSONObject("result");
        BlackWhitleListEntity entity = new BlackWhitleListEntity();
        entity.setBlackList(strings(result == null ? null : result.optJSONArray("blacklist")));
        entity.setWhiteList(strings(result == null ? null : result.optJSONArray("whitelist")));
        return entity;
    }

    private static List<String> strings(JSONArray array) {
        List<String> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(array.optString(i));
        }
        return list;
    }
}
