/*
 * Handles calls that a page inside a React Native-hosted web view makes into native code.
 * getMethodTags registers four tags, and the appBrowser and nativePage handlers act on them. Each
 * handler reads a "url" parameter and opens it, in the in-app browser or through an ACTION_VIEW
 * intent. It then replies through the JS callback with a JSON object whose returncode is 0 on
 * success or 1 with a reason message. The sharing, action bar, payment and async-result overrides
 * have empty bodies, so those calls get no reply from this class. The activity and web view are
 * fixed at construction and used by both handlers.
 */
package com.calbedor.mainlib.business.reactnative.view.webview.nativewebview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.calbedor.framework.core.PluginsInfo;
import com.calbedor.framework.tools.PluginConstant;
import com.calbedor.mainlib.business.ui.commonbrowser.activity.CommBrowserActivity;
import com.calbedor.mainlib.business.view.jsbridgewebview.protocol.JSCallJavaProtocol;
import com.calbedor.mainlib.business.view.jsbridgewebview.protocol.v2.JsCallJavaProtocolV2;
import com.calbedor.mainlib.common.util.ActivityHeightUtil;
import com.calbedor.mainlib.common.util.IntentHelper;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.utils.SchemeRelationDataCollectReporter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * js调用java接口实现类v2
 *
 */
class RNJsCallJavaProtocolImplV2 extends JsCallJavaProtocolV2 {

    private static final String TAG = RNJsCallJavaProtocolImplV2.class.getSimpleName();

    private Activity mActivity;

    private RNWebView mRnWebView;

    /**
     * Success payload, parsed into a new JSONObject for each reply, so no two callbacks share a
     * mutable result object.
     */
    private static final String JS_RESULT_OK = "{\"returncode\":0,\"message\":\"ok\",\"result\":{}}";

    @Override
    public List<JSCallJavaProtocol.JSCallJavaMethodInfo> getMethodTags() {

        // The second argument of each entry matches the camel-case handler name for the two tags
        // handled here, "appbrowser" to appBrowser and "nativepage" to nativePage. A new list is
        // built on every call.
        List<JSCallJavaProtocol.JSCallJavaMethodInfo> tags = new ArrayList<JSCallJavaProtocol.JSCallJavaMethodInfo>();

        tags.add(new JSCallJavaProtocol.JSCallJavaMethodInfo("appbrowser", "appBrowser"));
        tags.add(new JSCallJavaProtocol.JSCallJavaMethodInfo("tel", "tel"));
        tags.add(new JSCallJavaProtocol.JSCallJavaMethodInfo("nativepage", "nativePage"));
        tags.add(new JSCallJavaProtocol.JSCallJavaMethodInfo("visitinfo", "visitinfo"));

        return tags;
    }

    /**
     * The activity goes to the superclass and is also kept here to launch activities; rnWebView
     * may be null, which nativePage checks before reading its URL.
     */
    public RNJsCallJavaProtocolImplV2(Activity activity, RNWebView rnWebView, BaseJsCallJavaProtocolV1ImplCallback callback) {
        super(activity, callback);
        this.mActivity = activity;
        this.mRnWebView = rnWebView;
    }

    @Override
    public void h5Share(JSONObject params, final JsCallJavaCallback callback) {

    }

    @Override
    public void setActionBarInfo(JSONObject params, JsCallJavaCallback callback) {

    }

    @Override
    public void setSingleShareInfo(JSONObject params, JsCallJavaCallback callback) {

    }

    @Override
    public void actionBarInfo(JSONObject params, final JsCallJavaCallback callback) {

    }

    @Override
    public void weixinPay(JSONObject params, JsCallJavaCallback callback) {
        //RN WebView 不做支持
    }

    @Override
    public void appBrowser(JSONObject params, final JsCallJavaCallback callback) {
        // optString yields "" for a missing key, so an absent url and an empty url both take the
        // "no url" error reply.
        String url = params.optString("url");
        if (TextUtils.isEmpty(url)) {
            JSONObject result = null;
            try {
                // If this literal ever failed to parse, result would stay null and the callback
                // would receive null.
                result = new JSONObject("{\"returncode\":1,\"message\":\"no url\",\"result\":{}}");
            } catch (JSONException e) {
                LogUtil.e(TAG, "app browser", e);
            }
            // A null callback only skips the reply; in the success path below the browser has
            // already been opened by then.
            if (callback == null) {
                LogUtil.w(TAG, "app browser callback null");
                return;
            }
            callback.onCallback(result);
            return;
        }
        // The browser is launched before replying, so returncode 0 means the launch was requested,
        // not that the page loaded.
        CommBrowserActivity.invoke(mActivity, url);
        JSONObject result = null;
        try {
            result = new JSONObject(JS_RESULT_OK);
        } catch (JSONException e) {
            LogUtil.e(TAG, "app browser", e);
        }
        if (callback == null) {
            LogUtil.w(TAG, "app browser callback null");
            return;
        }
        callback.onCallback(result);
    }

    @Override
    public void nativePage(JSONObject params, JsCallJavaCallback callback) {
        String url = params.optString("url");
        if (TextUtils.isEmpty(url)) {
            JSONObject result = null;
            try {
                result = new JSONObject("{\"returncode\":1,\"message\":\"no url\",\"result\":{}}");
            } catch (JSONException e) {
                LogUtil.e(TAG, "native page", e);
            }
            if (callback == null) {
                LogUtil.w(TAG, "native page callback null");
                return;
            }
            callback.onCallback(result);
            return;
        }

        // In plugin mode, navigation is refused until the plugin registry reports it is
        // initialised, and the page gets returncode 1 "plugins not inited".
        if (PluginConstant.isPlugin() && !PluginsInfo.getInstance().isInited()) {
            LogUtil.w(TAG, "plugins not inited");
            JSONObject result = null;
            try {
                result = new JSONObject("{\"returncode\":1,\"message\":\"plugins not inited\",\"result\":{}}");
            } catch (JSONException e) {
                LogUtil.e(TAG, "native page", e);
            }
            if (callback == null) {
                LogUtil.w(TAG, "native page callback null");
                return;
            }
            callback.onCallback(result);
            return;
        }

        // Empty urls have already returned, so only the marker test matters here; a url containing
        // "key_activity_height" shows the layer view over the activity before navigating.
        if (!TextUtils.isEmpty(url) && url.contains("key_activity_height")) {
            ActivityHeightUtil.showLayerView(mActivity);
        }

        if (mRnWebView != null) {
            // Records the hosting page's URL in the reporter's static field before leaving it.
            SchemeRelationDataCollectReporter.currentH5Url = mRnWebView.getUrl();
        }

        // The URI's scheme and host decide which component resolves this ACTION_VIEW intent.
        IntentHelper.startActivity(
                mActivity,
                new Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(url)
                )
        );

        JSONObject result = null;
        try {
            result = new JSONObject(JS_RESULT_OK);
        } catch (JSONException e) {
            LogUtil.e(TAG, "native page", e);
        }
        if (callback == null) {
            LogUtil.w(TAG, "native page callback null");
            return;
        }
        callback.onCallback(result);
    }

    @Override
    public void nativePageAsyncResult(JSONObject params, JsCallJavaCallback callback) {

    }
}
