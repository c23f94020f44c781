/*
 * Reads which group of a user-agent experiment the device is in and reports the device user agent
 * as an analytics event. getUserAgent builds the UA string, keeps printable ASCII and escapes
 * everything else. uploadUAPv URL-encodes that string, wraps it in a JSON map under "custargv" and
 * posts it.
 */
package com.miravex.autohome.util;

import android.content.Context;
import android.os.Build;
import android.webkit.WebSettings;

import com.calbedor.abtest.AHABTesting;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.analysis.UmsParams;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

/**
 * UA 标准值 AB 实验及上报工具
 */
public class TuiaUtil {

    private final static String TAG = TuiaUtil.class.getSimpleName();
    // UA 标准值实验的 AB 测试变量名
    private static String FASTMAIN_UA_STANDARDVALUE_ANDROID = "fastmain_ua_standardvalue_android";
    public static  final String KEY_UPLOAD_TUIA_INFO = "key_upload_tuia_info";

    /**
     * 是否命中 B 组
     *
     * @return
     */
    public static boolean isVersionB() {
        String uavalue = AHABTesting.get().getTestVersionWithVariable(FASTMAIN_UA_STANDARDVALUE_ANDROID);//获取当前是哪个组
        com.calbedor.mainlib.common.util.LogUtil.i(TAG, "###" + FASTMAIN_UA_STANDARDVALUE_ANDROID + ":" + uavalue);
        boolean isTuiaB = false;
        // Only the exact value "B" counts; null or any other group returns false.
        if ("B".equals(uavalue)) {
            isTuiaB = true;
        } else {
            isTuiaB = false;
        }
        return isTuiaB;
    }

    /**
     * 获取UA的值，并将其中非可见ASCII字符转为 \\uXXXX 形式
     *
     * @return
     */
    public static String getUserAgent(Context context) {
        String defaultUa = "";
        try {
            // Below JELLY_BEAN_MR1 the http.agent property is used; otherwise the WebView default
            // is tried first, with the property as fallback.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1)
                defaultUa = System.getProperty("http.agent");
            else {
                try {
                    defaultUa = WebSettings.getDefaultUserAgent(context);
                } catch (Exception e) {
                    try {
                        defaultUa = System.getProperty("http.agent");
                    } catch (Exception ee) {
                    }
                }
            }
            StringBuffer sb = new StringBuffer();
            for (int i = 0, length = defaultUa.length(); i < length; i++) {
                char c = defaultUa.charAt(i);
                if (c > 31 && c < 127) {
                    sb.append(c);
                } else {
                    sb.append(String.format("\\u%04x", (int) c));
                }
            }
            defaultUa = sb.toString();
        } catch (Exception e) {
        }
        return defaultUa;
    }

    /**
     * 上传UA内容
     */
    public static void uploadUAPv(Context context) {
        String defaultUserAgent = "";
        try {
            // If encoding fails, the value stays empty and the event is still posted.
            defaultUserAgent = URLEncoder.encode(getUserAgent(context), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        HashMap<String, String> custargv = new HashMap<>();
        custargv.put("ua_device_info", defaultUserAgent);
        UmsParams params = new UmsParams();
        // custargv is sent as a JSON string of the form {"ua_device_info":"..."}.
        params.put("custargv", new Gson().toJson(custargv));
        UmsAnalytics.postEventWithParamsStatus("ua_standardvalue", params);
    }
}
