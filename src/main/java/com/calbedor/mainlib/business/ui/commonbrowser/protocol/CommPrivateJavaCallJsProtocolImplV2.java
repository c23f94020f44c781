package com.calbedor.mainlib.business.ui.commonbrowser.protocol;

import com.calbedor.mainlib.business.view.jsbridgewebview.protocol.v2.JavaCallJsProtocolV2;
import com.calbedor.mainlib.common.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's own Java-to-JS calls of the common browser: lets the page handle the navigation bar's
 * back and close buttons first, and tells it when it comes to the foreground.
 */
public class CommPrivateJavaCallJsProtocolImplV2 extends JavaCallJsProtocolV2 {
    private static final String TAG = "CommPrivateJavaCallJsV2";

    /**
     * The page's answer: null when it did not handle the click.
     */
    public interface ActionH5Callback {
        void onH5Callback(Object result);
    }

    /**
     * @param type  1 back, 0 close
     * @param index the button's index, -1 for the fixed buttons
     */
    public void interceptH5ClickEvent(int type, int index, final ActionH5Callback callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("type", type);
            params.put("index", index);
        } catch (JSONException e) {
            LogUtil.e(TAG, "interceptH5ClickEvent", e);
        }
        executeMethod("interceptH5ClickEvent", params, new JavaCallJsCallback() {
            @Override
            public void onCallback(Object result) {
                if (callback != null) {
                    callback.onH5Callback(result);
                }
            }
        });
    }

    public void onWebViewForeground() {
        executeMethod("onWebViewForeground", new JSONObject(), null);
    }
}
