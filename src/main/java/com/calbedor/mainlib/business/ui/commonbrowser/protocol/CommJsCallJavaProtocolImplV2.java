package com.calbedor.mainlib.business.ui.commonbrowser.protocol;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;

import com.calbedor.mainlib.business.ui.commonbrowser.activity.CommBrowserActivity;
import com.calbedor.mainlib.business.ui.commonbrowser.fragment.CommonBrowserFragment;
import com.calbedor.mainlib.business.view.jsbridgewebview.protocol.v2.JsCallJavaProtocolV2;
import com.calbedor.mainlib.common.constant.AHKeyConstant;
import com.calbedor.mainlib.common.util.IntentHelper;
import com.calbedor.mainlib.common.util.LogUtil;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The common browser's public JS-to-Java methods, version 2: sharing, the navigation bar, WeChat
 * pay, opening pages (in the browser, natively, or for a result the page gets back).
 */
public class CommJsCallJavaProtocolImplV2 extends JsCallJavaProtocolV2 {
    private static final String TAG = "CommJsCallJavaV2";
    static final int REQUEST_CODE_ASYNC = 0x0702;
    private static final String ASYNC_DATA_KEY = "native_async_dat";

    private static JsCallJavaCallback sPayCallback;
    private static JsCallJavaCallback sAsyncCallback;

    private final CommonBrowserFragment mFragment;

    public CommJsCallJavaProtocolImplV2(Activity activity, CommonBrowserFragment fragment, BaseJsCallJavaProtocolV1ImplCallback callback) {
        super(activity, callback);
        mFragment = fragment;
    }

    private CommBrowserActivity browser() {
        return mActivity instanceof CommBrowserActivity ? (CommBrowserActivity) mActivity : null;
    }

    /**
     * Shares straight away: {"title","content","url","icon","platform"}; the share's result answers the page.
     */
    @Override
    public void h5Share(JSONObject params, JsCallJavaCallback callback) {
        mFragment.setShareJsCallback(callback);
        mFragment.setShareInfo(CommJsCallJavaProtocolImplV1.ShareFrom.H5, params.optString("platform"), params, null);
    }

    /**
     * Colours and images of the navigation bar: {"titlecolor","bgcolor","titleImageUrl",
     * "titleBgImageUrl","hidenavigationbar","gradientcolors":[..]}.
     */
    @Override
    public void setActionBarInfo(JSONObject params, JsCallJavaCallback callback) {
        CommBrowserActivity browser = browser();
        if (browser == null) {
            callbackError(callback, "no navigation bar");
            return;
        }
        String titleColor = params.optString("titlecolor");
        if (!TextUtils.isEmpty(titleColor)) {
            browser.setNavigationBarTitleColor(titleColor.startsWith("#") ? titleColor : "#" + titleColor);
        }
        String bgColor = params.optString("bgcolor");
        if (!TextUtils.isEmpty(bgColor)) {
            browser.setNavigationBarColor(bgColor.startsWith("#") ? bgColor : "#" + bgColor);
        }
        browser.setNavigationBarTitleImageUrl(params.optString("titleImageUrl"));
        browser.setNavigationBarTitleBgImageUrl(params.optString("titleBgImageUrl"));
        JSONArray gradient = params.optJSONArray("gradientcolors");
        if (gradient != null && gradient.length() > 1) {
            int[] colors = new int[gradient.length()];
            try {
                for (int i = 0; i < colors.length; i++) {
                    String color = gradient.optString(i);
                    colors[i] = Color.parseColor(color.startsWith("#") ? color : "#" + color);
                }
                browser.setNavigationBarGradientColors(colors, null, params.optInt("gradientangle"));
            } catch (IllegalArgumentException e) {
                LogUtil.e(TAG, "gradient", e);
            }
        }
        if (params.has("hidenavigationbar")) {
            browser.setHideNavigationBar(params.optInt("hidenavigationbar") == 1);
        }
        callbackSuccess(callback, "ok");
    }

    /**
     * What the navigation bar's share button shares: {"title","content","url","icon"}.
     */
    @Override
    public void setSingleShareInfo(JSONObject params, JsCallJavaCallback callback) {
        mFragment.setPageShareInfo(new CommonBrowserFragment.ShareInfo(params.optString("title"), params.optString("content"),
                params.optString("url"), params.optString("icon")));
        CommBrowserActivity browser = browser();
        if (browser != null) {
            browser.setShare(true);
        }
        callbackSuccess(callback, "ok");
    }

    /**
     * The navigation bar's buttons: {"clear":1, "stable":["share","city"], "menus":[{"title",
     * "scheme"}|{"icon","pageid"}]}.
     */
    @Override
    public void actionBarInfo(JSONObject params, JsCallJavaCallback callback) {
        CommBrowserActivity browser = browser();
        if (browser == null) {
            callbackError(callback, "no navigation bar");
            return;
        }
        if (params.optInt("clear") == 1) {
            browser.clearAddMenus();
            browser.clearStableMenu();
        }
        JSONArray stable = params.optJSONArray("stable");
        for (int i = 0; stable != null && i < stable.length(); i++) {
            browser.setStableMenu(stable.optString(i));
        }
        JSONArray menus = params.optJSONArray("menus");
        for (int i = 0; menus != null && i < menus.length(); i++) {
            JSONObject menu = menus.optJSONObject(i);
            if (menu == null) {
                continue;
            }
            if (!TextUtils.isEmpty(menu.optString("icon"))) {
                browser.setDynamicPic(menu.optString("icon"), menu.optString("pageid"));
            } else {
                CommBrowserActivity.ActionBarItem item = new CommBrowserActivity.ActionBarItem();
                item.title = menu.optString("title");
                item.scheme = menu.optString("scheme");
                item.dynamicBtnStyle = menu.optInt("style");
                browser.setAddMenu(item);
            }
        }
        String citycallback = params.optString("citycallback");
        if (!TextUtils.isEmpty(citycallback)) {
            browser.setcitySelectedCallBackName(citycallback);
        }
        callbackSuccess(callback, "ok");
    }

    /**
     * Pays with the page's WeChat order: {"appid","partnerid","prepayid","package","noncestr",
     * "timestamp","sign"}; WeChat's answer comes back through WXPayEntryActivity.
     */
    @Override
    public void weixinPay(JSONObject params, JsCallJavaCallback callback) {
        if (sendWeixinPay(params, callback)) {
            sPayCallback = callback;
        }
    }

    boolean sendWeixinPay(JSONObject params, JsCallJavaCallback callback) {
        IWXAPI api = WXAPIFactory.createWXAPI(mActivity, AHKeyConstant.WXPAY_APP_ID);
        if (!api.isWXAppInstalled()) {
            callbackError(callback, "微信未安装");
            return false;
        }
        PayReq request = new PayReq();
        request.appId = params.optString("appid");
        request.partnerId = params.optString("partnerid");
        request.prepayId = params.optString("prepayid");
        request.packageValue = params.optString("package");
        request.nonceStr = params.optString("noncestr");
        request.timeStamp = params.optString("timestamp");
        request.sign = params.optString("sign");
        api.registerApp(AHKeyConstant.WXPAY_APP_ID);
        if (!api.sendReq(request)) {
            callbackError(callback, "pay request failed");
            return false;
        }
        return true;
    }

    @Override
    public void appBrowser(JSONObject params, JsCallJavaCallback callback) {
        String url = params.optString("url");
        if (TextUtils.isEmpty(url)) {
            callbackError(callback, "no url");
            return;
        }
        CommBrowserActivity.invoke(mActivity, url);
        callbackSuccess(callback, "ok");
    }

    @Override
    public void nativePage(JSONObject params, JsCallJavaCallback callback) {
        String url = params.optString("url");
        if (TextUtils.isEmpty(url)) {
            callbackError(callback, "no url");
            return;
        }
        IntentHelper.startActivity(mActivity, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        callbackSuccess(callback, "ok");
    }

    /**
     * Opens a native page whose result ("native_async_dat" JSON) is the page's answer.
     */
    @Override
    public void nativePageAsyncResult(JSONObject params, JsCallJavaCallback callback) {
        if (startForResult(params, callback, REQUEST_CODE_ASYNC)) {
            sAsyncCallback = callback;
        }
    }

    boolean startForResult(JSONObject params, JsCallJavaCallback callback, int requestCode) {
        String url = params.optString("url");
        if (TextUtils.isEmpty(url)) {
            callbackError(callback, "no url");
            return false;
        }
        IntentHelper.startActivityForResult(mActivity, new Intent(Intent.ACTION_VIEW, Uri.parse(url)), requestCode);
        return true;
    }

    public static void handleAsyncResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE_ASYNC || sAsyncCallback == null) {
            return;
        }
        JsCallJavaCallback callback = sAsyncCallback;
        sAsyncCallback = null;
        answerAsyncResult(callback, resultCode, data);
    }

    static void answerAsyncResult(JsCallJavaCallback callback, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            callbackError(callback, "canceled");
            return;
        }
        JSONObject result = new JSONObject();
        String json = data == null ? null : data.getStringExtra(ASYNC_DATA_KEY);
        if (!TextUtils.isEmpty(json)) {
            try {
                result = new JSONObject(json);
            } catch (JSONException e) {
                LogUtil.e(TAG, "async result " + json, e);
            }
        }
        callback(callback, 0, "ok", result);
    }

    /**
     * WeChat's answer to a version-2 page's pay request.
     */
    public static void handleWeixinPayResult(BaseResp resp, String errStr, String extData) {
        JsCallJavaCallback callback = sPayCallback;
        sPayCallback = null;
        if (callback == null || resp == null) {
            return;
        }
        JSONObject result = new JSONObject();
        try {
            result.put("errcode", resp.errCode);
            result.put("errstr", resp.errStr == null ? "" : resp.errStr);
        } catch (JSONException e) {
            LogUtil.e(TAG, "pay result", e);
        }
        callback(callback, resp.errCode == 0 ? 0 : 1, resp.errCode == 0 ? "ok" : "pay failed", result);
    }
}
