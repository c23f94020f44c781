/*
 * Requests a corner-mark string and returns it as plain text. getBottomBarOperate builds a signed
 * query from the login token, device id, client version, city and timestamp. parseData extracts
 * result.cornermark and falls back to an empty string.
 */
package com.miravex.autohome.business.popup.servant;

import android.content.Context;

import com.calbedor.business.devicetools.AHDeviceUtils;
import com.calbedor.framework.core.PluginContext;
import com.calbedor.mainlib.business.db.SpHelper;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.location.LocationHelper;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.SignHelper;
import com.calbedor.mainlib.common.util.TimeStampHelper;
import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.net.core.ResponseListener;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 底部Tab右上角提示⭕️
 */

public class OperateBottomBarServant extends BaseServant<String> {
    /**
     * 发起获取数据请求
     */
    public void getBottomBarOperate(ResponseListener<String> listener) {
        List<NameValuePair> parmList = new LinkedList<>();
        String token = "";
        String deviceId = "";
        Context context = PluginContext.getInstance().getContext();
        // A logged-out user sends an empty auth value rather than omitting it.
        if (UserHelper.isLogin()) {
            token = UserHelper.getUser().getUserToken();
        }
        // Without a plugin context the device id is sent empty.
        if (context != null) {
            deviceId = AHDeviceUtils.getDeviceId(context);
        }
        parmList.add(new BasicNameValuePair("auth", token));
        parmList.add(new BasicNameValuePair("deviceid", deviceId));
        parmList.add(new BasicNameValuePair("v", AHClientConfig.getInstance().getAhClientVersion()));
        parmList.add(new BasicNameValuePair("pm", "2"));
        parmList.add(new BasicNameValuePair("a", "18"));
        parmList.add(new BasicNameValuePair("cityid", LocationHelper.getInstance().getCurrentCityId()));
        parmList.add(new BasicNameValuePair("timestamp", TimeStampHelper.getTimeStamp()));
        // The signature covers only the pairs added so far, so model, appended after it, is not
        // part of the signed data; new signed parameters must be added before this line.
        parmList.add(new BasicNameValuePair("_sign", SignHelper.getInterfaceSign(parmList)));
        parmList.add(new BasicNameValuePair("model", SpHelper.getOperatorCardState() + ""));

        String url = "https://mobile.api.example/user_v8.3.5/uccard/user/cornermark";
        // The full URL goes straight to getData instead of through setUrl.
        this.getData(URLFormatter.getEqualsListsReqURL2(url, parmList), listener);
    }

    @Override
    public String parseData(String s) throws Exception {
        JSONObject mJsonObject = new JSONObject(s);
        // Returns an empty string when result or cornermark is missing; malformed JSON throws from
        // the constructor to the caller.
        if (mJsonObject.has("result")) {
            mJsonObject = mJsonObject.getJSONObject("result");
            if (mJsonObject.has("cornermark")) {
                return mJsonObject.getString("cornermark");
            }
        }
        return "";

    }
}
