package com.calbedor.mainlib.servant;

import com.calbedor.mainlib.common.bean.AlertEntity;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.util.DeviceHelper;
import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.net.core.ResponseListener;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 启动后的弹窗配置 (升级提醒, 评分) 列表, 按本机版本取. returncode 非 0 时按失败交给监听.
 */
public class AlertServant extends BaseServant<ArrayList<AlertEntity>> {
    public static final String URL = "https://mobilenc.app.carportal.example/set_v7.5.0/mobile/alertlist";

    public void getRequestParams(ResponseListener<ArrayList<AlertEntity>> listener) {
        List<NameValuePair> params = new LinkedList<>();
        params.add(new BasicNameValuePair("platform", "2"));
        params.add(new BasicNameValuePair("version", AHClientConfig.getInstance().getAhClientVersion()));
        params.add(new BasicNameValuePair("deviceid", DeviceHelper.getIMEI()));
        URLFormatter formatter = new URLFormatter(URLFormatter.EParamType.URL_PARAM, URLFormatter.EParamInfo.NULL,
                params, URL);
        getData(formatter.getFormatUrl(), listener);
    }

    @Override
    public ArrayList<AlertEntity> parseData(String data) throws Exception {
        JSONObject json = new JSONObject(data);
        if (json.optInt("returncode", -1) != 0) {
            throw new Exception(json.optString("message"));
        }
        ArrayList<AlertEntity> alerts = new ArrayList<>();
        JSONArray list = json.getJSONObject("result").optJSONArray("list");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject item = list.getJSONObject(i);
            AlertEntity alert = new AlertEntity();
            alert.setSign(item.optString("sign"));
            alert.setType(item.optInt("type"));
            alert.setDelayMinite(item.optInt("delayminite"));
            alert.setUpdate(item.optInt("isupdate") == 1);
            JSONArray buttons = item.optJSONArray("btnlist");
            for (int j = 0; buttons != null && j < buttons.length(); j++) {
                JSONObject b = buttons.getJSONObject(j);
                AlertEntity.BtnEntity btn = new AlertEntity.BtnEntity();
                btn.setType(b.optString("type"));
                btn.setBtntitle(b.optString("btntitle"));
                btn.setOpenurl(b.optString("openurl"));
                btn.setAction(b.optString("action"));
                btn.setShareurl(b.optString("shareurl"));
                btn.setSharecontent(b.optString("sharecontent"));
                btn.setSharelogo(b.optString("sharelogo"));
                alert.getBtnList().add(btn);
            }
            alerts.add(alert);
        }
        return alerts;
    }
}
