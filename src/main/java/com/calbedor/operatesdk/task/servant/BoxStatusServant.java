/*
 * Asks the server whether the current user and device have already received the box. It sends the
 * user id, device id, client version and two fixed values as GET parameters, and reads the boolean
 * from result.isgetbox in the JSON reply.
 */
package com.calbedor.operatesdk.task.servant;

import com.calbedor.business.devicetools.AHDeviceUtils;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.mainlib.core.AHBaseApplication;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.operatesdk.task.utils.UserUtils;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class BoxStatusServant extends BaseServant<Boolean> {
    public BoxStatusServant() {
    }

    public void getBoxStatus(ResponseListener<Boolean> responseListener) {
        List<NameValuePair> list = new LinkedList<>();
        list.add(new BasicNameValuePair("userid", UserUtils.getUserId() + ""));
        list.add(new BasicNameValuePair("deviceid", AHDeviceUtils.getDeviceId(AHBaseApplication.getContext())));
        list.add(new BasicNameValuePair("v", AHClientConfig.getInstance().getAhClientVersion()));
        list.add(new BasicNameValuePair("pm", "2"));
        list.add(new BasicNameValuePair("a", "18"));
        String url = "https://mobile.app.example/speedgrow_v1.0.0/coin/isgetbox";
        // The URL returned here, built from the base address and the pairs, is the one getData
        // requests, because getMethod selects GET and no body is sent.
        url = URLFormatter.getEqualsListsReqURL2(url, list);
        getData(url, responseListener);

    }

    public Boolean parseData(String result) throws Exception {
        new JSONObject("" + result);
        JSONObject json = new JSONObject(result);
        JSONObject object = json.optJSONObject("result");
        // A reply without a result object yields false rather than an error, while a result object
        // lacking isgetbox makes getBoolean throw, and parseData passes that exception on.
        if (object != null) {
            return object.getBoolean("isgetbox");
        }
        return false;
    }


    public long getConnectTimeoutMillis() {
        return 3 * 1000;
    }

    @Override
    public int getMethod() {
        return Method.GET;
    }


}
