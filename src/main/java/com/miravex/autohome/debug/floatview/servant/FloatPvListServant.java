/*
 * Fetches the pv name list over GET and maps it to PvEntity objects. request joins the parameters
 * from createRequestMap onto RELEASE_URL through FloatServantHelper and sends the URL through
 * getData with the caller's listener. parseData turns the reply into the list. It follows the same
 * request and parse steps as the A/B test list servants and differs in host, path and the pvlist
 * field.
 */
package com.miravex.autohome.debug.floatview.servant;

import com.calbedor.common.ahfloat.entity.PvEntity;
import com.calbedor.common.ahfloat.utils.LogUtils;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Description: pv 点接口列表
 */
public class FloatPvListServant extends BaseServant<List<PvEntity>> {


    private static final String RELEASE_URL = "https://public.api-host.example/common/pv/namelist";
    private static final String DEBUG_URL = "http://203.0.113.5:8080/common/pv/namelist";

    @Override
    public int getMethod() {
        return Method.GET;
    }


    public void request(ResponseListener<List<PvEntity>> listener) {
        final String url = FloatServantHelper.getFormatUrl(
                RELEASE_URL,
                FloatServantHelper.genUrlParams(createRequestMap()));
        getData(url, listener);
    }

    private Map<String,String> createRequestMap() {
        // The initial capacity of 5 matches the five parameters put below.
        Map<String, String> params = new HashMap<>(5);
        params.put("a", "18");
        params.put("pm", "2");
        params.put("v", AHClientConfig.getInstance().getAhClientVersion());
        params.put("appkey", "APP_KEY_PLACEHOLDER");
        params.put("auth", FloatServantHelper.getUserToken() + "");
        return params;
    }

    @Override
    public List<PvEntity> parseData(String s) throws Exception {
        JSONObject jsonRoot = new JSONObject(s);
        // Returncode 0 is the only success value. Any other code gives null, including a missing
        // code, which is read as -1.
        if (jsonRoot.optInt("returncode", -1) != 0) {
            return null;
        }
        JSONObject result = jsonRoot.optJSONObject("result");
        // pvlist carries a JSON array as text. Gson decodes it with a TypeToken so the elements
        // come back as PvEntity rather than as generic maps.
        String pvlist = result.optString("pvlist");
        LogUtils.d("parse pvlist: " + pvlist);
        Type typeOfT = new TypeToken<List<PvEntity>>(){}.getType();
        return new Gson().fromJson(pvlist, typeOfT);
    }

    public static void test() {
        LogUtils.d("==========Float.test");
        new FloatPvListServant().request(new ResponseListener<List<PvEntity>>() {
            @Override
            public void onReceiveData(List<PvEntity> data, EDataFrom eDataFrom, Object tag) {
                LogUtils.d("onReceiveData: " + data);
            }
            @Override
            public void onFailure(AHError ahError, Object tag) {
                LogUtils.w("onFailure: " + ahError.errorMsg);
                super.onFailure(ahError, tag);
            }
        });
    }
}
