/*
 * Requests the list of H5 zip packages and returns one OperateH5DownloadBean per package, each
 * carrying its zip URL and MD5. getOperateH5DownLoadZipInfo builds a GET URL with its own
 * getEqualsListsReqURL. parseData copies the reply's top-level returncode and message onto every
 * bean.
 */
package com.miravex.autohome.business.popup.servant;

import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.location.LocationHelper;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.util.DeviceHelper;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.net.core.ResponseListener;
import com.miravex.autohome.business.popup.bean.OperateH5DownloadBean;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 运营 开关打开，并且H5页面时获取包信息
 */

public class OperateH5DownLoadServant extends BaseServant<ArrayList<OperateH5DownloadBean>> {

    private static final String TAG = "OperateH5DownLoadServant";

    /**
     * 发起获取h5包信息的数据
     */
    public void getOperateH5DownLoadZipInfo(ResponseListener<ArrayList<OperateH5DownloadBean>> listener) {
        List<NameValuePair> parmList = new ArrayList<>();
        parmList.add(new BasicNameValuePair("pm", "2"));
        parmList.add(new BasicNameValuePair("a", "18"));
        parmList.add(new BasicNameValuePair("v", AHClientConfig.getInstance().getAhClientVersion()));
        // The device id here comes from DeviceHelper.getIMEI rather than AHDeviceUtils.
        parmList.add(new BasicNameValuePair("deviceid", DeviceHelper.getIMEI()));
        parmList.add(new BasicNameValuePair("cityid", LocationHelper.getInstance().getCurrentCityId()));
        // The URL is set before getData so the request uses it.
        setUrl(getEqualsListsReqURL("https://public.api.example/common/card/opt/getPropagandaH5Zips", parmList));
        getData(listener);
    }


    /**
     * Joins pairs as name=value with & between them and no encoding; pairs pm=2 and a=18 give
     * url?pm=2&a=18. It is public and static, so it can be called without an instance.
     */
    public static String getEqualsListsReqURL(String url, List<NameValuePair> pairs) {
        StringBuilder sb = new StringBuilder();

        sb.append(url);
        sb.append("?");
        for (int i = 0; i < pairs.size(); i++) {
            NameValuePair pair = pairs.get(i);
            sb.append(pair.getName());
            sb.append("=");
            sb.append(pair.getValue());
            //判断，如果不是list中的最后一个元素，加入一个&
            if (i != pairs.size() - 1) {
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
    public ArrayList<OperateH5DownloadBean> parseData(String json) throws Exception {

        LogUtil.d(TAG, "运营H5页面zip请求  :  " + json);
        JSONObject jsonObject = new JSONObject(json);
        // 接口请求码（必有）
        int returncode = jsonObject.optInt("returncode");

        // 接口错误信息
        String message = jsonObject.optString("message");
        // 运营结构化数据
        ArrayList<OperateH5DownloadBean> operationBeans = new ArrayList<>();
        // An absent or empty result returns null rather than an empty list, whatever returncode
        // says; optInt has already read a missing returncode as 0.
        JSONArray mResultJsonArray = jsonObject.optJSONArray("result");
        if (mResultJsonArray == null || mResultJsonArray.length() <= 0) {
            return null;
        }

        for (int i = 0; i < mResultJsonArray.length(); i++) {
            OperateH5DownloadBean operation = new OperateH5DownloadBean();
            // returncode and message are copied onto each bean, so every entry reports the same
            // status.
            operation.returncode = returncode;
            operation.message = message;

            JSONObject item = mResultJsonArray.optJSONObject(i);
            // A missing zipmd5 or zipurl becomes an empty string through optString.
            operation.setZipMd5(item.optString("zipmd5"));
            operation.setZipUrl(item.optString("zipurl"));

            operationBeans.add(operation);

        }
        return operationBeans;

    }
}
