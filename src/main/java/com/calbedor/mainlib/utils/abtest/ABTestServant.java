/*
 * Builds an A/B test request from a base URL and a parameter map, sends it as a GET through the
 * inherited getData, and turns the JSON reply into a list of TestItem variable/version pairs. The
 * constructor only stores the URL and map; requestPatch reads them when it is called. parseData
 * returns the pairs when returncode is 0; any other code is reported to a log and gives an empty
 * list instead of an exception.
 */
package com.calbedor.mainlib.utils.abtest;

import com.calbedor.abtest.ABLogReporter;
import com.calbedor.abtest.entity.TestItem;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.net.core.ResponseListener;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class ABTestServant extends BaseServant<ArrayList<TestItem>> {
    private String mUrl;
    private Map<String, String> mParams;

    public ABTestServant(String url, Map<String, String> params) {
        mUrl = url;
        mParams = params;
    }

    public void requestPatch(ResponseListener<ArrayList<TestItem>> responseListener) {
        // A null mParams is allowed and just leaves this list empty.
        List<NameValuePair> param = new LinkedList<>();
        if (mParams != null) {
            for (Map.Entry<String, String> entry : mParams.entrySet()) {
                NameValuePair nameValuePair = new BasicNameValuePair(entry.getKey(), entry.getValue());
                param.add(nameValuePair);
            }
        }
        URLFormatter formatter = new URLFormatter(URLFormatter.EParamType.URL_PARAM,
                URLFormatter.EParamInfo.NULL,
                param,
                mUrl);
        // The formatter's output is the address actually requested; the listener receives the
        // result of the request.
        getData(formatter.getFormatUrl(), responseListener);
    }

    @Override
    public int getMethod() {
        return Method.GET;
    }

    /**
     * {
     * "returncode": 0,
     * "message": "成功",
     * "resultlist": [
     * {
     * "variable": "Test_XRecyclerView",
     * "version": "c"
     * },
     * {
     * "variable": "TestXXXXX",
     * "version": "a"
     * }
     * ]
     * }
     */
    @Override
    public ArrayList<TestItem> parseData(String jsonStr) throws Exception {
        JSONObject jo = new JSONObject(jsonStr);
        ArrayList<TestItem> arrayList = new ArrayList<>();
        // A missing returncode defaults to -1, so a reply without it takes the failure branch and
        // is logged.
        int rc = jo.optInt("returncode",-1);
        if (rc == 0) {
            JSONArray resultList = jo.optJSONArray("resultlist");
            if (resultList != null) {
                // Entries that are not JSON objects are skipped, and missing fields become empty
                // strings through optString; the sample above yields [(Test_XRecyclerView, c),
                // (TestXXXXX, a)].
                for (int i = 0; i < resultList.length(); i++) {
                    JSONObject temp = resultList.optJSONObject(i);
                    if (temp != null) {
                        String variable = temp.optString("variable");
                        String version = temp.optString("version");
                        TestItem item = new TestItem(variable, version);
                        arrayList.add(item);
                    }
                }
            }
        } else {
            String message = jo.optString("message");
            // The log text joins code and message with '&'; for example, code 5 with message "err"
            // gives "5&err".
            ABLogReporter.getInstance().reportAHSystemLog(140124, rc + "&" + message);
        }
        // Both branches return a list, possibly empty but never null; malformed JSON throws from
        // the JSONObject constructor instead.
        return arrayList;
    }
}
