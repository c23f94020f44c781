/*
 * Requests operation card data for the operation_new_page page tag and maps the reply's result
 * onto OperateCommonBean with Gson. getOperateData assembles the query from client, location,
 * device and user values plus an optional command. parseData returns null when the reply has no
 * result.
 */
package com.miravex.autohome.business.popup.servant;

import android.content.Context;
import android.text.TextUtils;

import com.calbedor.business.devicetools.AHDeviceUtils;
import com.calbedor.framework.core.PluginContext;
import com.calbedor.mainlib.business.db.SpHelper;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.location.LocationHelper;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.net.core.ResponseListener;
import com.miravex.autohome.business.popup.bean.OperateCommonBean;
import com.google.gson.Gson;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 通用运营位接口V1.0
 * 运营数据使用解析。需要在解析层添加数据结构
 */

public class OperateCommonServant extends BaseServant<OperateCommonBean> {

    /**
     * UserGrowthLoginSignServant queries the same endpoint with a different page tag.
     */
    private String url = "https://mobile.api.example/platform/app-ops-product-api/pageCard/queryPageCardData";

    public void getOperateData(String productId,ResponseListener<OperateCommonBean> listener) {
        List<NameValuePair> parmList = new LinkedList<>();
        Context context = PluginContext.getInstance().getContext();
        parmList.add(new BasicNameValuePair("a", "18"));
        parmList.add(new BasicNameValuePair("pm", "2"));
        parmList.add(new BasicNameValuePair("v", AHClientConfig.getInstance().getAhClientVersion()));
        parmList.add(new BasicNameValuePair("cid", LocationHelper.getInstance().getCurrentCityId()));
        parmList.add(new BasicNameValuePair("appkey","YOUR_APP_ID"));
        parmList.add(new BasicNameValuePair("pagetag", "operation_new_page"));
        parmList.add(new BasicNameValuePair("model", SpHelper.getOperatorCardState() + ""));
        // A missing plugin context sends an empty device id instead of failing.
        parmList.add(new BasicNameValuePair("deviceid", context == null ? "" : AHDeviceUtils.getDeviceId(context)));
        parmList.add(new BasicNameValuePair("userid", UserHelper.getUserId() + ""));
        parmList.add(new BasicNameValuePair("scid", LocationHelper.getInstance().getChoseCityId()));
        // command is sent only for a non-empty productId; a null or empty id leaves the parameter
        // out altogether.
        if (!TextUtils.isEmpty(productId)){
            parmList.add(new BasicNameValuePair("command", productId));
        }
        // URLFormatter.getEqualsListsReqURL2 builds the query URL, which goes straight to getData.
        this.getData(URLFormatter.getEqualsListsReqURL2(url, parmList), listener);
    }

    @Override
    public OperateCommonBean parseData(String s) throws Exception {

        OperateCommonBean bean;
        Gson gson = new Gson();
        JSONObject tempJsonObject = new JSONObject(s);
        if (tempJsonObject.has("result")) {
            // getString returns the result object's JSON text, which Gson then maps field by field
            // onto OperateCommonBean.
            bean = gson.fromJson(tempJsonObject.getString("result"), OperateCommonBean.class);
            return bean;
        }
        // Callers receive null, not an empty bean, when result is absent.
        return null;
    }

}
