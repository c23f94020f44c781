/*
 * Posts a ready-made parameter string to clientDataUrl with 10-second connect and read timeouts
 * and a fixed sdk_version request property. Only HTTP 200 counts as success. The appkey overload
 * also sets appkey and host properties and logs nothing before the request. Any exception is
 * printed and reported as failure.
 */
package com.calbedor.fingerprintagent.network;

import android.content.Context;

import com.calbedor.fingerprintagent.utils.LogUtil;

import java.util.HashMap;

public class NetworkUtils {

    private static final String TAG = "FingerPrint_NetworkUtils";

    /**
     * Public and mutable. Both overloads read it at the moment they send, so changing it redirects
     * later uploads.
     */
    public static String clientDataUrl = "https://collector.example/app_device_fingerprint_android";
    /**
     * Holds the response from the latest post made by either overload.
     */
    private static HttpResponse response;


    public static boolean send(Context context, String content){
        boolean isSucceed = false;
        try {
            LogUtil.printLog(TAG,"upload...");
            HashMap<String, String> props = new HashMap<>();
            props.put("sdk_version", "1.0.0");

            HttpRequest httpRequest = new HttpRequest(clientDataUrl);
            // Timeouts are in milliseconds: 10 * 1000 is 10 seconds each.
            httpRequest.setConnectTimeout(10 * 1000);
            httpRequest.setReadTimeout(10 * 1000);
            httpRequest.setRequestProperties(props);
            // The content string goes out as the request body as given, for example the
            // content=...&key=...&checksum=... string that FingerPrintInfo builds.
            httpRequest.setParasString(content);
            response = HttpUtils.httpPost(httpRequest);
            // A null response, or any code other than 200 (including other 2xx codes), returns
            // false.
            if (response != null && response.getResponseCode() == 200) {
                LogUtil.printLog(TAG,"upload success");
                isSucceed = true;
            } else {
                LogUtil.printLog(TAG,"upload fail");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSucceed;
    }

    /**
     * Same upload as the context overload, with the caller's appkey and a host value added to the
     * request properties.
     */
    public static boolean send(String appkey, String content){
        boolean isSucceed = false;
        try {
            HashMap<String, String> props = new HashMap<>();
            props.put("appkey", appkey);
            props.put("sdk_version", "1.0.0");
            props.put("host", "collector.example");

            HttpRequest httpRequest = new HttpRequest(clientDataUrl);
            httpRequest.setConnectTimeout(10 * 1000);
            httpRequest.setReadTimeout(10 * 1000);
            httpRequest.setRequestProperties(props);
            httpRequest.setParasString(content);
            response = HttpUtils.httpPost(httpRequest);
            if (response != null && response.getResponseCode() == 200) {
                LogUtil.printLog(TAG,"upload success");
                isSucceed = true;
            } else {
                LogUtil.printLog(TAG,"upload fail");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSucceed;
    }



}
