/*
 * Fetches the AR feature switch. getARSwitch builds a GET URL from app, channel and device
 * parameters and issues it with no listener, so the value takes effect only through parseData.
 * parseData stores the value with ARUtil.setARSwitch and returns it. It falls back to "1" for an
 * empty or blank body, malformed JSON, a missing or non-object "result", or a missing "arswitch"
 * key.
 */
package com.calbedor.mainlib.servant;

import android.text.TextUtils;

import com.calbedor.advertlib.common.net.URLParamFormater;
import com.calbedor.advertsdk.common.util.AdvertDeviceHelper;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.util.ARUtil;
import com.calbedor.mainlib.common.util.DeviceHelper;
import com.calbedor.mainlib.core.AHBaseApplication;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ARSwitchServant extends BaseServant<String> {

    public final static String CAR_API_URL = "https://cars.app.carportal.example/cars_v9.1.0/cars";

    public void getARSwitch() {
        HashMap<String, String> map = new HashMap<>();
        map.put("appid", "18");
        map.put("platform", "2");
        map.put("version", AHClientConfig.getInstance().getAhClientVersion());
        map.put("channel", AHBaseApplication.getInstance().getUMSChannelValue());
        map.put("idfa", "0");
        map.put("deviceid", DeviceHelper.getIMEI());
        map.put("devicebrand", AdvertDeviceHelper.getDeviceBrand());
        map.put("devicemodel", AdvertDeviceHelper.getDeviceModel());
        map.put("osver", AdvertDeviceHelper.getOS_VER());
        // URLParamFormater joins the endpoint with the parameter map to form the request URL.
        String url = new URLParamFormater(CAR_API_URL + "/arswitch.ashx", map).toString();
        getData(url, null);
    }

    @Override
    public String parseData(String response) {
        String arSwitch = "1";
        // The trim check also catches a whitespace-only body, e.g. "  " stores "1".
        if (TextUtils.isEmpty(response) || TextUtils.isEmpty(response.trim())){
            ARUtil.setARSwitch(arSwitch);
            return arSwitch;
        }
        try {
            JSONObject mObjects = new JSONObject(response);
            JSONObject mResultObject = null;
            if (mObjects.has("result")) {
                mResultObject = mObjects.getJSONObject("result");
            }
            // getString turns a numeric value into text, so an arswitch of 0 is stored as "0".
            if (mResultObject != null && mResultObject.has("arswitch")) {
                arSwitch = mResultObject.getString("arswitch");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The value is stored on every parse path, including after a caught JSONException.
        ARUtil.setARSwitch(arSwitch);
        return arSwitch;
    }
}
