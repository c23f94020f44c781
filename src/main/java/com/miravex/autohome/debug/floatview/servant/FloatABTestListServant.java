/*
 * Fetches the list of A/B tests over GET and turns the response into ABTestEntity objects. request
 * builds the query parameters in createRequestMap and appends them to RELEASE_URL through
 * FloatServantHelper. It then passes the URL and the listener to getData, and parseData reads the
 * body. The static test method runs one request and only logs the result or the error.
 */
package com.miravex.autohome.debug.floatview.servant;

import com.calbedor.common.ahfloat.entity.ABTestEntity;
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
 * Description: ab测试点接口列表
 */
public class FloatABTestListServant extends BaseServant<List<ABTestEntity>> {

    private static final String RELEASE_URL = "https://ab.api-host.example/abapi/authorizedtest/list";
    private static final String DEBUG_URL = "http://203.0.113.5:8080/abapi/authorizedtest/list";

    @Override
    public int getMethod() {
        return Method.GET;
    }


    public void request(ResponseListener<List<ABTestEntity>> listener) {
        final String url = FloatServantHelper.getFormatUrl(
                RELEASE_URL,
                FloatServantHelper.genUrlParams(createRequestMap()));
        getData(url, listener);
    }

    private Map<String,String> createRequestMap() {
        Map<String, String> params = new HashMap<>(5);
        params.put("a", "18");
        params.put("pm", "2");
        params.put("v", AHClientConfig.getInstance().getAhClientVersion());
        params.put("appkey", "APP_KEY_PLACEHOLDER");
        // Concatenating with "" turns a null token into the text "null" rather than a null map
        // value.
        params.put("auth", FloatServantHelper.getUserToken() + "");
        return params;
    }

    @Override
    public List<ABTestEntity> parseData(String s) throws Exception {
        JSONObject jsonRoot = new JSONObject(s);
        // Any returncode other than 0 makes the parse return null instead of a list, and so does a
        // missing code, which is read as -1.
        if (jsonRoot.optInt("returncode", -1) != 0) {
            return null;
        }
        JSONObject result = jsonRoot.optJSONObject("result");
        // The ablist field holds JSON text that Gson decodes. The anonymous TypeToken subclass
        // keeps the List<ABTestEntity> element type at runtime, which a plain List.class would
        // lose.
        String ablist = result.optString("ablist");
        LogUtils.d("parse ablist: " + ablist);
        Type typeOfT = new TypeToken<List<ABTestEntity>>(){}.getType();
        return new Gson().fromJson(ablist, typeOfT);
    }

    public static void test() {
        LogUtils.d("==========Float.test");
        new FloatABTestListServant().request(new ResponseListener<List<ABTestEntity>>() {
            @Override
            public void onReceiveData(List<ABTestEntity> data, EDataFrom eDataFrom, Object tag) {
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
