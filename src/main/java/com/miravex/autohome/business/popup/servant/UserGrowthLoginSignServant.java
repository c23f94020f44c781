/*
 * Fetches the sign-in layer configuration and reduces the reply to the first cell of the first
 * card, returned as a LoginSignConfig. getLandPage builds a query URL for the sign_in_layer page
 * tag. parseData walks result, cards and cells, and returns null as soon as the code is non-zero
 * or any level is missing or empty.
 */
package com.miravex.autohome.business.popup.servant;

import com.calbedor.mainlib.business.db.SpHelper;
import com.calbedor.mainlib.business.sdk.SdkUtil;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.location.LocationHelper;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.util.DeviceHelper;
import com.calbedor.net.core.ResponseListener;
import com.miravex.autohome.business.popup.bean.LoginSignConfig;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 描　　述：签到信息接口
 */

public class UserGrowthLoginSignServant extends BaseServant<LoginSignConfig> {
    public void getLandPage(ResponseListener<LoginSignConfig> listener) {

        // The operator card state is read once and sent as the model value.
        String model = "" + SpHelper.getOperatorCardState();
        List<NameValuePair> parmList = new ArrayList<>();
        parmList.add(new BasicNameValuePair("pagetag", "sign_in_layer"));
        parmList.add(new BasicNameValuePair("pm", "2"));
        parmList.add(new BasicNameValuePair("a", "18"));
        parmList.add(new BasicNameValuePair("v", AHClientConfig.getInstance().getAhClientVersion()));
        // deviceid is left out of the query while SdkUtil.is818Event() is true.
        if (!SdkUtil.is818Event()) {
            parmList.add(new BasicNameValuePair("deviceid",DeviceHelper.getIMEI()));
        }
        parmList.add(new BasicNameValuePair("model",model));
        parmList.add(new BasicNameValuePair("cid",LocationHelper.getInstance().getChoseCityId()));
        // OperateCommonServant queries the same endpoint; the pagetag value tells the two requests
        // apart.
        String url = "https://mobile.api.example/platform/app-ops-product-api/pageCard/queryPageCardData";
        setUrl(getEqualsListsReqURL(url, parmList));
        getData(listener);
    }


    /**
     * Appends each pair as name=value with & between them and no encoding; with
     * pagetag=sign_in_layer and pm=2 the result is url?pagetag=sign_in_layer&pm=2.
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
    public LoginSignConfig parseData(String s) throws Exception {

        JSONObject jsonObject = new JSONObject(s);
        int returncode = jsonObject.optInt("returncode");

        // optInt reads a missing returncode as 0, so such a reply is still parsed.
        if (returncode != 0) {
            return null;
        }

        JSONObject result = jsonObject.optJSONObject("result");
        if (result == null) {
            return null;
        }
        JSONArray cards = result.optJSONArray("cards");
        if (cards == null || cards.length() <= 0) {
            return null;
        }
        // Only the first card and its first cell are used; later entries are ignored.
        JSONObject card = (JSONObject) cards.get(0);
        if (card == null) {
            return null;
        }
        JSONArray cells = card.optJSONArray("cells");
        if (cells == null || cells.length() <= 0) {
            return null;
        }
        JSONObject cell = (JSONObject) cells.get(0);
        if (cell == null) {
            return null;
        }

        LoginSignConfig config = new LoginSignConfig();
        config.setImageurl(cell.optString("imageurl"));
        config.setJumpurl(cell.optString("jumpurl"));
        // notshownday and maxdisplay are kept as strings, and optString turns missing fields into
        // empty strings.
        config.setNotshownday(cell.optString("notshownday"));
        config.setMaxdisplay(cell.optString("maxdisplay"));
        return config;
    }
}
