package com.calbedor.mainlib.business.ui.commonbrowser.protocol;

import android.content.Intent;

import com.calbedor.mainlib.business.view.jsbridgewebview.protocol.JSCallJavaProtocol;
import com.calbedor.mainlib.business.view.jsbridgewebview.protocol.v2.JsCallJavaProtocolV2;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The first version of the common browser's JS-to-Java methods, kept for older pages: WeChat pay
 * ("payweixin") through the same pay as version 2, whose result comes back from
 * WXPayEntryActivity to the page that asked, and opening a page for its result
 * ("nativepageforresult").
 */
public class CommJsCallJavaProtocolImplV1 extends JSCallJavaProtocol {

    /**
     * Who asked to share: the navigation bar's button or the page.
     */
    public enum ShareFrom {
        NATIVE, H5
    }

    static final int REQUEST_CODE_ASYNC = 0x0701;

    private static JsCallJavaCallback sPayCallback;
    private static JsCallJavaCallback sAsyncCallback;

    private final CommJsCallJavaProtocolImplV2 mV2;

    public CommJsCallJavaProtocolImplV1(CommJsCallJavaProtocolImplV2 v2) {
        mV2 = v2;
    }

    @Override
    public List<JSCallJavaMethodInfo> getMethodTags() {
        List<JSCallJavaMethodInfo> tags = new ArrayList<JSCallJavaMethodInfo>();
        tags.add(new JSCallJavaMethodInfo("payweixin", "payWeixin"));
        tags.add(new JSCallJavaMethodInfo("nativepageforresult", "nativePageForResult"));
        return tags;
    }

    public void payWeixin(JSONObject params, JsCallJavaCallback callback) {
        if (mV2.sendWeixinPay(params, callback)) {
            sPayCallback = callback;
        }
    }

    public void nativePageForResult(JSONObject params, JsCallJavaCallback callback) {
        if (mV2.startForResult(params, callback, REQUEST_CODE_ASYNC)) {
            sAsyncCallback = callback;
        }
    }

    /**
     * WeChat's answer to a version-1 page's pay request.
     */
    public static void handleWeixinPayResult(int errCode, String errStr, String extData) {
        JsCallJavaCallback callback = sPayCallback;
        sPayCallback = null;
        if (callback == null) {
            return;
        }
        JSONObject result = new JSONObject();
        try {
            result.put("errcode", errCode);
        } catch (JSONException e) {
            // put of an int cannot fail
        }
        JsCallJavaProtocolV2.callback(callback, errCode == 0 ? 0 : 1, errCode == 0 ? "ok" : "pay failed", result);
    }

    public static void handleAsyncResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE_ASYNC || sAsyncCallback == null) {
            return;
        }
        JsCallJavaCallback callback = sAsyncCallback;
        sAsyncCallback = null;
        CommJsCallJavaProtocolImplV2.answerAsyncResult(callback, resultCode, data);
    }
}
