/*
 * Uploads a custom test norm for an A/B test by POST and returns the server's message. request
 * first stores the form fields from createRequestMap in mParams and then calls getData with
 * RELEASE_URL. getPostParams hands that stored map back, so the body reflects the latest request
 * call on this instance. parseData logs an error when returncode is not 0 but returns the message
 * text in both cases.
 */
package com.miravex.autohome.debug.floatview.servant;

import com.calbedor.common.ahfloat.entity.PathInfoEntity;
import com.calbedor.common.ahfloat.utils.LogUtils;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.utils.JsonUtils;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Description: 上传自定义测试指标
 */
public class FloatUploadNormServant extends BaseServant<String> {

    private static final String RELEASE_URL = "https://ab.api-host.example/abapi/createtestnorm";
    private static final String DEBUG_URL = "http://203.0.113.5:8080/abapi/createtestnorm";

    /**
     * Holds the POST fields between request and getPostParams; it is null until request has run.
     */
    private Map<String, String> mParams;

    @Override
    public int getMethod() {
        return Method.POST;
    }


    public void request(String abid, String normType, String normName, List<PathInfoEntity> pathArray, ResponseListener<String> listener) {
        // Set first so that getPostParams already returns this call's fields by the time getData
        // starts.
        mParams = createRequestMap(abid, normType, normName, pathArray);
        getData(RELEASE_URL, listener);
    }

    private Map<String,String> createRequestMap(String abid, String normType, String normName, List<PathInfoEntity> pathArray) {
        Map<String, String> params = new HashMap<>(5);
        params.put("a", "18");
        params.put("pm", "2");
        params.put("v", AHClientConfig.getInstance().getAhClientVersion());
        params.put("auth", FloatServantHelper.getUserToken() + "");
        params.put("abid", abid);
        params.put("normtype", normType);
        params.put("normname", normName);
        // The path list is sent as a single JSON string field; test passes null for it.
        params.put("patharray", JsonUtils.object2Json(pathArray));
        return params;
    }


    @Override
    public Map<String, String> getPostParams() {
        return mParams;
    }

    @Override
    public String parseData(String s) throws Exception {
        LogUtils.d("parseData: " + s);
        JSONObject jsonRoot = new JSONObject(s);
        if (jsonRoot.optInt("returncode", -1) != 0) {
            LogUtils.e("UploadNorm Error" + jsonRoot.optString("message"));
        }
        // The message is returned even on failure, so the listener gets the server text either way
        // and cannot treat it as proof of success.
        return jsonRoot.optString("message");
    }


    public static void test() {
        LogUtils.d("==========FloatUploadNormServant.test");
        new FloatUploadNormServant().request("abid-test001", "1", "test1", null, new ResponseListener<String>() {
            @Override
            public void onReceiveData(String data, EDataFrom eDataFrom, Object tag) {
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
