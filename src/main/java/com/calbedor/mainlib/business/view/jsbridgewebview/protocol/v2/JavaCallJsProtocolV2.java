package com.calbedor.mainlib.business.view.jsbridgewebview.protocol.v2;

import com.calbedor.mainlib.business.ui.commonbrowser.bean.ShareInfo2;
import com.calbedor.mainlib.business.view.jsbridgewebview.BaseJSBridgeWebView;
import com.calbedor.mainlib.common.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Java-to-JS side of the bridge, version 2: calls the methods a page has bound with
 * AHJavascriptBridge.bindMethod, in the web view it is added to.
 */
public class JavaCallJsProtocolV2 {
    private static final String TAG = "JavaCallJsProtocolV2";

    /**
     * The page's answer: a JSON value, or null when the page has no such method or answers nothing.
     */
    public interface JavaCallJsCallback {
        void onCallback(Object result);
    }

    public interface GetShareInfoCallback2 {
        void onCallback(ShareInfo2 shareInfo2);
    }

    protected BaseJSBridgeWebView mWebView;

    public void setWebView(BaseJSBridgeWebView webView) {
        mWebView = webView;
    }

    public BaseJSBridgeWebView getWebView() {
        return mWebView;
    }

    public void executeMethod(String method, JSONObject params, JavaCallJsCallback callback) {
        if (mWebView == null) {
            if (callback != null) {
                callback.onCallback(null);
            }
            return;
        }
        mWebView.invokeMethod(method, params, callback);
    }

    /**
     * Tells the page the city the user chose (0, 0: the whole country).
     */
    public void chooseCitySuccessNotify(int provinceId, int cityId) {
        JSONObject params = new JSONObject();
        try {
            params.put("provinceid", provinceId);
            params.put("cityid", cityId);
        } catch (JSONException e) {
            LogUtil.e(TAG, "chooseCitySuccessNotify", e);
        }
        executeMethod("chooseCitySuccessNotify", params, null);
    }

    /**
     * Asks the page for its share content; null when the page gives none.
     */
    public void getShareInfo2(final GetShareInfoCallback2 callback) {
        executeMethod("getShareInfo2", new JSONObject(), new JavaCallJsCallback() {
            @Override
            public void onCallback(Object result) {
                callback.onCallback(result instanceof JSONObject ? ShareInfo2.parse((JSONObject) result) : null);
            }
        });
    }
}
