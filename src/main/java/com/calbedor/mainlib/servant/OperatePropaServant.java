/*
 * Requests operation promotion card data for a page tag and city over GET and hands the raw
 * response text back unchanged. Both public request methods end in the four-argument one, which
 * builds an ordered list of base parameters, appends any extra ones, joins them into a query
 * string with getEqualsListsReqURL and stores that URL through setUrl. It then calls getData with
 * only the listener, so the URL must be set first. parseData only logs the body and returns it.
 */
package com.calbedor.mainlib.servant;

import android.net.Uri;

import com.calbedor.mainlib.business.db.SpHelper;
import com.calbedor.mainlib.business.sdk.SdkUtil;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.util.DeviceHelper;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.net.core.ResponseListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class OperatePropaServant extends BaseServant<String> {

    private static final String TAG = "OperatePropaServant";
    // 生产地址
    private static final String URL = "https://mobile.carportal.example/platform/app-ops-product-api/pageCard/queryPageCardData";

    /**
     * 获取运营宣传请求
     */
    public void getOperatePropaConfigInfo(String operationPosition, String cityId, ResponseListener<String> listener) {
        // Passing null extras means the query carries only the base parameters.
        this.getOperatePropaConfigInfo(operationPosition, cityId, null, listener);
    }

    /**
     * 获取运营宣传请求，带有额外参数
     */
    public void getOperatePropaConfigInfo(String operationPositionId, String cityId,
                                          Map<String, String> operationExParams, ResponseListener<String> listener) {
        // Concatenating with "" turns the stored card state into text; it is sent as "model".
        String operationCardState = SpHelper.getOperatorCardState() + "";  //运营宣传浮层展示情况

        //建立参数列表
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("pagetag", operationPositionId));  //页面标签
        params.add(new BasicNameValuePair("pm", "2"));
        params.add(new BasicNameValuePair("a", "18"));
        params.add(new BasicNameValuePair("v", AHClientConfig.getInstance().getAhClientVersion()));
        // deviceid is left out of the query whenever SdkUtil.is818Event() is true.
        if (!SdkUtil.is818Event()) {
            params.add(new BasicNameValuePair("deviceid", DeviceHelper.getIMEI()));
        }
        params.add(new BasicNameValuePair("model", operationCardState));
        params.add(new BasicNameValuePair("cid", cityId));
        // Extras come after the base pairs in map iteration order; a key equal to a base name adds
        // a second pair instead of replacing it, for example an extra "cid" gives "cid=…&…&cid=…".
        if (operationExParams != null && !operationExParams.isEmpty()) {
            for (String key : operationExParams.keySet()) {
                try {
                    // BasicNameValuePair throws IllegalArgumentException for a null name; that
                    // entry is skipped and the rest are still added.
                    params.add(new BasicNameValuePair(key, operationExParams.get(key)));
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
        }

        String requestURL = URL;
        setUrl(getEqualsListsReqURL(requestURL, params));
        getData(listener);

    }

    /**
     * Joins pairs in list order, with the values URL-encoded. For example, "u" with [(a,1),(b,2)]
     * gives "u?a=1&b=2", and an empty list gives "u?". A null value is written as "null".
     */
    public static String getEqualsListsReqURL(String url, List<NameValuePair> reqeustParams) {
        StringBuilder sb = new StringBuilder();
        sb.append(url).append("?");
        for (int i = 0; i < reqeustParams.size(); i++) {
            NameValuePair pair = reqeustParams.get(i);
            // Only the value is encoded; the name is appended exactly as given.
            sb.append(pair.getName()).append("=").append(Uri.encode(pair.getValue()));
            if (i != reqeustParams.size() - 1) {
                sb.append("&");
            }
        }
        return sb.toString();
    }

    @Override
    public int getMethod() {
        return Method.GET;
    }


    @Override
    public String parseData(String response) throws Exception {
        LogUtil.d(TAG, "运营宣传请求  :  " + response);
        // No checking or parsing happens here, so the listener receives the body text exactly as
        // received.
        return response;
    }
}
