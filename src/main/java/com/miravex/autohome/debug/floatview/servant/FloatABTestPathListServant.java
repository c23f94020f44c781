/*
 * Fetches the test paths of a single A/B test, identified by abid, over GET and maps them to
 * ABTestPathEntity objects. request logs the abid and builds the query on RELEASE_URL through
 * createRequestMap and FloatServantHelper. It hands that URL and the listener to getData, and
 * parseData reads the reply. test issues one request with a fixed sample abid and logs what comes
 * back.
 */
package com.miravex.autohome.debug.floatview.servant;

import com.calbedor.common.ahfloat.entity.ABTestPathEntity;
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

public class FloatABTestPathListServant extends BaseServant<List<ABTestPathEntity>> {

    private static final String RELEASE_URL = "https://ab.api-host.example/abapi/testpathlist";
    private static final String DEBUG_URL = "http://203.0.113.5:8080/abapi/testpathlist";

    @Override
    public int getMethod() {
        return Method.GET;
    }


    public void request(String abid, ResponseListener<List<ABTestPathEntity>> listener) {
        LogUtils.d("FloatABTestPathListServant, abid"+abid);
        final String url = FloatServantHelper.getFormatUrl(
                RELEASE_URL,
                FloatServantHelper.genUrlParams(createRequestMap(abid)));
        getData(url, listener);
    }

    private Map<String,String> createRequestMap(String abid) {
        Map<String, String> params = new HashMap<>(6);
        params.put("a", "18");
        params.put("pm", "2");
        params.put("v", AHClientConfig.getInstance().getAhClientVersion());
        params.put("appkey", "APP_KEY_PLACEHOLDER");
        params.put("auth", FloatServantHelper.getUserToken() + "");
        // abid is the only parameter that differs from the shared set of a, pm, v, appkey and
        // auth. It is put in as given, so a null abid is stored as a null value in the HashMap.
        params.put("abid", abid);
        return params;
    }

    @Override
    public List<ABTestPathEntity> parseData(String s) throws Exception {
        JSONObject jsonRoot = new JSONObject(s);
        // A returncode other than 0 gives null rather than a list, and so does an absent code,
        // which defaults to -1.
        if (jsonRoot.optInt("returncode", -1) != 0) {
            return null;
        }
        JSONObject result = jsonRoot.optJSONObject("result");
        // Gson decodes the pathlist string into a typed list through the anonymous TypeToken,
        // which keeps the generic element type at runtime.
        String pathlist = result.optString("pathlist");
        LogUtils.d("parse pathlist: " + pathlist);
        Type typeOfT = new TypeToken<List<ABTestPathEntity>>(){}.getType();
        return new Gson().fromJson(pathlist, typeOfT);
    }

    public static void test() {
        new FloatABTestPathListServant().request("testAbid-001", new ResponseListener<List<ABTestPathEntity>>() {
            @Override
            public void onReceiveData(List<ABTestPathEntity> data, EDataFrom eDataFrom, Object tag) {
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
