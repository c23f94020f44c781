/*
 * Asks the server over GET for an Alipay login authorization string and gives back the "infostr"
 * text from its answer. getAuthInfo puts the configured appId into a parameter list, lets
 * URLFormatter build the URL, and passes it with the listener to the inherited getData. The data
 * checker accepts every body, so only parseData decides the outcome. parseData gives "infostr"
 * only when returncode is "0" and a "result" object is present; every other case, including
 * malformed JSON, gives an empty string instead of throwing.
 */
package com.calbedor.mainlib.servant;

import com.calbedor.mainlib.common.constant.AHKeyConstant;
import com.calbedor.mainlib.common.net.ApiException;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.datachecker.CheckerResult;
import com.calbedor.net.datachecker.IDataChecker;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付宝登录鉴权接口
 */
public class GetAliPayAuthInfoServant extends BaseServant<String> {
    private static final String TAG = "GetAliPayAuthInfoServant";
    private static final String URL = "https://pay.carportal.example/alipay/loginCode";


    /**
     * Returns success with code 0 and an empty message for any input, so no body is rejected
     * before parseData runs.
     */
    private IDataChecker mDataChecker = new IDataChecker() {
        @Override
        public CheckerResult checkData(String result) {
            return new CheckerResult(true, 0, "");
        }
    };

    /**
     * 请求支付宝鉴权信息
     */
    public void getAuthInfo(ResponseListener<String> listener) {
        final List<NameValuePair> params = new LinkedList<NameValuePair>();
        params.add(new BasicNameValuePair("appId", AHKeyConstant.ALIPAY_APP_ID));// 填入从支付宝开放平台上申请的签约的appId
        URLFormatter formatter = new URLFormatter(URLFormatter.EParamType.URL_PARAM, URLFormatter.EParamInfo.A_PM_V, params, URL);
        String formatUrl = formatter.getFormatUrl();
        getData(formatUrl, listener);
    }
    @Override
    public int getMethod() {
        return Method.GET;
    }

    @Override
    public IDataChecker getDataChecker() {
        return mDataChecker;
    }

    @Override
    public String parseData(final String response) throws ApiException {
        LogUtil.d(TAG, "authInfo jsonText : " + response);
        // This empty default is what the caller receives on a non-zero returncode, a missing
        // result or a JSON error.
        String authInfo = "";
        JSONObject json = null;
        try {
            json = new JSONObject(response);
            // getString throws JSONException when "returncode" or "message" is absent; the catch
            // below swallows it and the empty string is returned.
            String returncode = json.getString("returncode");
            String message = json.getString("message");
            if ("0".equals(returncode)
                    && json.has("result")) {
                JSONObject result = json.getJSONObject("result");
                // Example: {"returncode":"0","message":"ok","result":{"infostr":"abc"}} gives
                // "abc".
                authInfo = result.getString("infostr");
            }
            LogUtil.d(TAG, "get authinfo failed:：" + message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return authInfo;
    }

    @Override
    public boolean isAntiHijackEnable() {
        return false;
    }
}
