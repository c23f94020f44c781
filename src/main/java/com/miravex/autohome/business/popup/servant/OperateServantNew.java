/*
 * Requests operation resource data for five tab page tags in one call and maps the reply's result
 * onto OperateNewBean with Gson. getOperateData builds the query and passes the finished URL to
 * getData. parseData returns null when result is missing.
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
import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.net.core.ResponseListener;
import com.miravex.autohome.business.popup.bean.OperateNewBean;
import com.google.gson.Gson;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 运营数据V1.0
 */

public class OperateServantNew extends BaseServant<OperateNewBean> {
    private String url="https://mobile.api.example/platform/app-ops-product-api/resource/queryresourcedatas";
    /**
     * 发起获取数据请求
     */
    public void getOperateData(ResponseListener<OperateNewBean> listener) {
        List<NameValuePair> parmList = new LinkedList<>();
        Context context = PluginContext.getInstance().getContext();
        parmList.add(new BasicNameValuePair("a", "18"));
        parmList.add(new BasicNameValuePair("pm", "2"));
        parmList.add(new BasicNameValuePair("v", AHClientConfig.getInstance().getAhClientVersion()));
        parmList.add(new BasicNameValuePair("cid", LocationHelper.getInstance().getCurrentCityId()));
        // All five tags go in one comma-separated value, so one reply covers every tab.
        parmList.add(new BasicNameValuePair("pagetags", "speed_opration_tab1,speed_opration_tab2,speed_opration_tab3,speed_opration_tab4,speed_opration_tab5"));
        parmList.add(new BasicNameValuePair("model", SpHelper.getOperatorCardState() + ""));
        // An absent plugin context sends an empty device id.
        parmList.add(new BasicNameValuePair("deviceid", context == null ? "" : AHDeviceUtils.getDeviceId(context)));
        // getUserId is turned into text by concatenation, so userid is always present in the
        // query.
        parmList.add(new BasicNameValuePair("userid", UserHelper.getUserId() + ""));
        parmList.add(new BasicNameValuePair("scid", LocationHelper.getInstance().getChoseCityId()));
        this.getData(URLFormatter.getEqualsListsReqURL2(url, parmList), listener);
    }

    @Override
    public OperateNewBean parseData(String s) throws Exception {
        OperateNewBean bean;
        Gson gson = new Gson();
        // Concatenating with an empty string turns a null body into the text null, which the
        // JSONObject constructor rejects with a JSONException.
        JSONObject tempJsonObject = new JSONObject("" + s);
        if (tempJsonObject.has("result")) {
            // Gson reads the JSON text of result into OperateNewBean; fields it cannot find keep
            // their default values.
            bean = gson.fromJson(tempJsonObject.getString("result"), OperateNewBean.class);
            return bean;
        }
        return null;
    }

}
