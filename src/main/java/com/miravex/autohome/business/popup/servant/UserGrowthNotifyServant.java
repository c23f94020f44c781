package com.miravex.autohome.business.popup.servant;

import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.net.core.ResponseListener;
import com.miravex.autohome.business.popup.bean.NotifyConfigBean;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 描　　述：通知开启引导弹窗配置接口(运营卡片页 push_recall_layer 的第一张卡片)
 */
public class UserGrowthNotifyServant extends BaseServant<NotifyConfigBean> {
    public void getLandPage(ResponseListener<NotifyConfigBean> listener) {
        List<NameValuePair> parmList = new ArrayList<>();
        parmList.add(new BasicNameValuePair("pagetag", "push_recall_layer"));
        parmList.add(new BasicNameValuePair("pm", "2"));
        parmList.add(new BasicNameValuePair("a", "18"));
        parmList.add(new BasicNameValuePair("v", AHClientConfig.getInstance().getAhClientVersion()));
        String url = "https://mobile.api.example/platform/app-ops-product-api/pageCard/queryPageCardData";
        setUrl(UserGrowthLoginSignServant.getEqualsListsReqURL(url, parmList));
        getData(listener);
    }

    @Override
    public NotifyConfigBean parseData(String s) throws Exception {
        JSONObject result = new JSONObject(s).optJSONObject("result");
        JSONArray cards = result == null ? null : result.optJSONArray("cards");
        JSONArray cells = cards == null || cards.length() == 0 ? null : cards.getJSONObject(0).optJSONArray("cells");
        if (cells == null || cells.length() == 0) {
            return null;
        }
        JSONObject cell = cells.getJSONObject(0);
        NotifyConfigBean config = new NotifyConfigBean();
        config.setBackgroundimage(cell.optString("backgroundimage"));
        config.setNotshownday(cell.optInt("notshownday"));
        config.setNotrunday(cell.optInt("notrunday"));
        return config;
    }
}
