package com.calbedor.operatesdk.common.util;

import com.calbedor.operatesdk.common.bean.OperateItemBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Parses operate responses without a bean type for their content.
 */
public class OperateParseUtil {

    /**
     * Every cell of every card under result: its resourcedata as a JSONObject, and the object
     * under pvKey as its pvdata.
     */
    public static List<OperateItemBean> parse2(String json, String pvKey) throws JSONException {
        List<OperateItemBean> items = new ArrayList<>();
        JSONObject result = new JSONObject(json).optJSONObject("result");
        JSONArray cards = result == null ? null : result.optJSONArray("cards");
        for (int i = 0; cards != null && i < cards.length(); i++) {
            JSONArray cells = cards.getJSONObject(i).optJSONArray("cells");
            for (int j = 0; cells != null && j < cells.length(); j++) {
                JSONObject cell = cells.getJSONObject(j);
                OperateItemBean<JSONObject> item = new OperateItemBean<>();
                item.resourcedata = cell.optJSONObject("resourcedata");
                JSONObject pv = cell.optJSONObject(pvKey);
                if (pv != null) {
                    item.pvdata = new HashMap<>();
                    for (Iterator<String> keys = pv.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        item.pvdata.put(key, pv.optString(key));
                    }
                }
                items.add(item);
            }
        }
        return items;
    }
}
