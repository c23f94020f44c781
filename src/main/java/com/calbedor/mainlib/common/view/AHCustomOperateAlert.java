package com.calbedor.mainlib.common.view;

import android.app.Activity;

import com.calbedor.commonlib.view.alert.AHCustomDialog;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The operate alert of a page: the operation card that the back end serves for the page's source
 * tag and position, shown as an alert with its title and text; nothing shows when none is served.
 */
public class AHCustomOperateAlert {
    private static final String URL = "https://mobile.api.example/platform/app-ops-product-api/pageCard/queryPageCardData";

    /**
     * @param type     the alert type sent with the request
     * @param position the operate position on the page
     * @param source   the page tag the card is served for
     * @param extra    the client's extra mark sent with the request
     */
    public static void operate(final Activity activity, int type, int position, String source, String extra) {
        String url = URL + "?pagetag=" + source + "&type=" + type + "&position=" + position + "&extra=" + extra
                + "&pm=2&v=" + AHClientConfig.getInstance().getAhClientVersion();
        new CardServant().getData(url, new ResponseListener<JSONObject>() {
            @Override
            public void onReceiveData(JSONObject card, EDataFrom from, Object tag) {
                if (card == null || activity.isFinishing()) {
                    return;
                }
                AHCustomDialog dialog = new AHCustomDialog(activity);
                dialog.setTitle(card.optString("title"));
                dialog.setMessage(card.optString("content"));
                dialog.show();
            }
        });
    }

    private static class CardServant extends BaseServant<JSONObject> {
        @Override
        public JSONObject parseData(String data) throws Exception {
            JSONObject result = new JSONObject(data).optJSONObject("result");
            JSONArray cards = result == null ? null : result.optJSONArray("cards");
            JSONArray cells = cards == null || cards.length() == 0 ? null : cards.getJSONObject(0).optJSONArray("cells");
            return cells == null || cells.length() == 0 ? null : cells.getJSONObject(0);
        }
    }
}
