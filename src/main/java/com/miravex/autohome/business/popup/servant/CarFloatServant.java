package com.miravex.autohome.business.popup.servant;

import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.location.LocationHelper;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.net.core.ResponseListener;
import com.miravex.autohome.business.popup.bean.CarFloatBean;
import com.miravex.autohome.business.popup.util.AHCarFloatHelper;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.LinkedList;
import java.util.List;

/**
 * 车型浮层配置: 当前城市的车型卡片; 取到的卡片按 "时间---json" 缓存当天使用.
 */
public class CarFloatServant extends BaseServant<List<CarFloatBean>> {
    private static final String URL = "https://activity.app.example/grow/api/collect_v2/car/popup";

    public void getCarFloatConfig(ResponseListener<List<CarFloatBean>> listener) {
        List<NameValuePair> parmList = new LinkedList<>();
        parmList.add(new BasicNameValuePair("pm", "2"));
        parmList.add(new BasicNameValuePair("v", AHClientConfig.getInstance().getAhClientVersion()));
        parmList.add(new BasicNameValuePair("cityid", LocationHelper.getInstance().getChoseCityId()));
        getData(URLFormatter.getEqualsListsReqURL2(URL, parmList), listener);
    }

    @Override
    public List<CarFloatBean> parseData(String data) throws Exception {
        JSONObject json = new JSONObject(data);
        JSONObject result = json.optJSONObject("result");
        JSONArray list = result == null ? null : result.optJSONArray("list");
        if (json.optInt("returncode") != 0 || list == null) {
            return null;
        }
        AHCarFloatHelper.putString("car_float_save_config_data", System.currentTimeMillis() + "---" + list);
        return CarFloatBean.parseArray(list.toString());
    }
}
