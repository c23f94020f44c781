/*
 * A WebView for mini-program pages that configures its settings, user agent and cookies, and wires
 * page-load events, in-page URL routing and JavaScript bridge protocols to a hosting fragment and
 * activity. Callers are expected to set the activity, fragment, pay helper and load callback, then
 * call init. init installs the inner client and a JavaScript interface. Page events from the
 * client flow to the optional WebViewLoadCallback. When the bridge framework reports ready,
 * Java-to-JS protocols are added once and JS-to-Java protocols are rebuilt, each bound to the same
 * fragment.
 */
package com.calbedor.mainlib.business.ui.miniprogramsbrowser.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Base64;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.calbedor.commonlib.tools.DES3Utils;
import com.calbedor.framework.core.PluginsInfo;
import com.calbedor.framework.tools.PluginConstant;
import com.calbedor.mainlib.business.camera.CameraEntity;
import com.calbedor.mainlib.business.ui.commonbrowser.fragment.CommonBrowserFragment;
import com.calbedor.mainlib.business.ui.commonbrowser.util.CommonBrowserUtils;
import com.calbedor.mainlib.business.ui.miniprogramsbrowser.fragment.MiniProgramsBrowserFragment;
import com.calbedor.mainlib.business.ui.miniprogramsbrowser.protocol.MiNiJavaCallJsProtocolImplV2;
import com.calbedor.mainlib.business.ui.miniprogramsbrowser.protocol.MiNiJsCallJavaProtocolImplV2;
import com.calbedor.mainlib.business.ui.miniprogramsbrowser.protocol.MiNiPrivateJavaCallJsProtocolImplV2;
import com.calbedor.mainlib.business.ui.miniprogramsbrowser.protocol.MiNiPrivateJsCallJavaProtocolImplV2;
import com.calbedor.mainlib.business.ui.miniprogramsbrowser.util.OrientationUtil;
import com.calbedor.mainlib.business.view.jsbridgewebview.BaseJSBridgeWebView;
import com.calbedor.mainlib.business.view.jsbridgewebview.protocol.v2.JavaCallJsProtocolV2;
import com.calbedor.mainlib.business.view.jsbridgewebview.protocol.v2.JsCallJavaProtocolV2;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.location.LocationHelper;
import com.calbedor.mainlib.common.util.ActivityHeightUtil;
import com.calbedor.mainlib.common.util.IntentHelper;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.pay.CarMallPayHelper;
import com.calbedor.webview.jsbridge.v2.AHJsBridgeWebViewClient;
import com.calbedor.webview.listener.WebViewInsidebrowserListener;
import com.calbedor.webview.view.AHWebViewClient;

import org.json.JSONArray;
import org.json.JSONObject;

public class MiniProgramsWebView extends BaseJSBridgeWebView {
    private static final String TAG = "MiniProgramsWebView";

    /**
     * Used for orientation changes, dialing, browser hand-off and the inside-browser listener;
     * stays null until setCurrentActivity is called, and the orientation branch skips its work
     * while it is null.
     */
    private Activity mActivity;
    /**
     * Holds the WebView's own user agent as read in init, so every setUserAgentString call builds
     * from this base instead of stacking onto an already extended string.
     */
    String mBaseUAString;

    /**
     * Created in init and registered as this view's client; getMiniWebViewClient returns null
     * before init.
     */
    private MiniProgramsWebViewClient mWebViewClient;
    // 页面WebViewFragment
    MiniProgramsBrowserFragment miniBrowserFragment;


    public MiniProgramsWebView(Context context) {
        super(context);
    }

    public MiniProgramsWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Pauses the base view, then the private JS-to-Java protocol, which exists only after the
     * bridge framework has reported ready.
     */
    public void onPause(){
        super.onPause();
        if (null != commPrivateJsCallJavaProtocolImplV2){
            commPrivateJsCallJavaProtocolImplV2.onPause();
        }
    }

    /**
     * @Description 页面开始加载
     */
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Null until onJsBridgeFrameworkReady has run, so calls made before that do nothing.
        if (null != commPrivateJsCallJavaProtocolImplV2){
            commPrivateJsCallJavaProtocolImplV2.onPageStarted(view, url, favicon);
        }
    }

    /**
     * Must run after construction and before loading pages. The pay helper is read by
     * setCookiesData at the end, so it should be set before this call for cookies to include it.
     */
    public void init() {
        mWebViewClient = new MiniProgramsWebViewClient(this);
        mWebViewClient.setInsidebrowserListener(new WebViewInsidebrowserListener() {
            @Override
            public void transOperal(String url) {
                Intent intent = new Intent();
                intent.setData(Uri.parse(url));
                IntentHelper.startActivity(mActivity, intent);
            }
        });
        this.setWebViewClient(mWebViewClient);

        // Injected scripts in the client's onPageStarted call this object by the name given here,
        // so the two must match.
        addJavascriptInterface(new HTMLLifeCycleCallback(), "HTMLLifeCycleCallback");

        WebSettings settings = this.getSettings();
        //====初始化WebView==========
        //支持javascript
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("UTF-8");
        // 配置webview的缓存模式
        //设置 缓存模式
        settings.setAppCacheEnabled(true);
        //开启 DOM storage API 功能
        settings.setDomStorageEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // 支持内容缩放
        settings.setUseWideViewPort(true);
        // 设置可以支持缩放
        settings.setSupportZoom(true);
        // 设置出现缩放工具
        settings.setBuiltInZoomControls(true);
        settings.setLoadWithOverviewMode(true);
        // 配置数据库存储
        settings.setDatabaseEnabled(true);
        // Geolocation permissions are stored under an app-private "database" directory.
        settings.setGeolocationDatabasePath(getContext().getDir("database", Context.MODE_PRIVATE).getPath());
        // 配置启动Geolocation定位
        settings.setGeolocationEnabled(true);


        // 使用localStorage则必须打开
        settings.setDomStorageEnabled(true);
        // 隐藏屏幕上的缩放控件
        settings.setDisplayZoomControls(false);

        // The same check guards both the constant and the setter, so older platform levels keep
        // the default gesture requirement.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // 视频播放不需要用户手动点击
            settings.setMediaPlaybackRequiresUserGesture(false);
        }

        // Captured before setUserAgentString replaces it, which keeps the base free of the added
        // fields.
        mBaseUAString = settings.getUserAgentString();
        setUserAgentString();
        setCookiesData();


    }

    /**
     * 设置UserAgent字段
     *
     */
    public void setUserAgentString() {
        // Combines the base agent with version "1.1", the current province and city ids and the
        // value 1, using SecretImpl to encrypt the appended content; call again after the location
        // changes to refresh it.
        getSettings().setUserAgentString(CommonBrowserUtils.getUAString(new SecretImpl(), mBaseUAString, "1.1",
                LocationHelper.getInstance().getCurrentProvinceId(), LocationHelper.getInstance().getCurrentCityId(), 1));
    }


    /**
     * 设置cookies
     */
    public void setCookiesData() {
        // Reads the current province and city at call time and passes whatever pay helper is set
        // at that moment, with the general page identity and an empty final argument.
        setCookies(CommonBrowserUtils.getCookie(LocationHelper.getInstance().getCurrentProvinceId(), LocationHelper.getInstance().getCurrentCityId(),
                CommonBrowserFragment.PAGE_IDENTY.GENERAL, mCarMallPayHelper, ""));
    }

    public void setCurrentActivity(Activity activity) {
        this.mActivity = activity;
    }

    public MiniProgramsWebViewClient getMiniWebViewClient() {
        return mWebViewClient;
    }



    /**
     * Optional receiver for page start, finish, error, SSL error and DOM-ready events; each
     * forwarding site checks it for null.
     */
    private WebViewLoadCallback mWebViewLoadCallback;

    public WebViewLoadCallback getWebViewLoadCallback() {
        return mWebViewLoadCallback;
    }

    public void setWebViewLoadCallback(WebViewLoadCallback webViewLoadCallback) {
        mWebViewLoadCallback = webViewLoadCallback;
    }


    private CarMallPayHelper mCarMallPayHelper;

    public CarMallPayHelper getCarMallPayHelper() {
        return mCarMallPayHelper;
    }

    public void setCarMallPayHelper(CarMallPayHelper carMallPayHelper) {
        mCarMallPayHelper = carMallPayHelper;
    }

    /**
     * Both JS-to-Java protocols are replaced together on every bridge-ready event; the private one
     * wraps the public one.
     */
    MiNiJsCallJavaProtocolImplV2 jsCallJavaProtocolImplV2;
    MiNiPrivateJsCallJavaProtocolImplV2 commPrivateJsCallJavaProtocolImplV2;

    /**
     * Requires miniBrowserFragment to be set, since every callback below delegates to it when the
     * page invokes it.
     */
    private void addJsCallJavaProtocolV2() {
        // Drops the instances registered by a previous bridge-ready event so repeated events do
        // not leave duplicate handlers.
        removeJSCallJavaProtocol();
        jsCallJavaProtocolImplV2 = new MiNiJsCallJavaProtocolImplV2(miniBrowserFragment,new JsCallJavaProtocolV2.BaseJsCallJavaProtocolV1ImplCallback() {

            @Override
            public String getmCurrentPageUrl() {
                return miniBrowserFragment.getmCurrentPageUrl();
            }

            @Override
            public void setLoginSuccessCallback(JsCallJavaProtocolV2.LoginResultCallback loginResultCallback) {
                miniBrowserFragment.setLoginSuccessCallback(loginResultCallback);
            }

            @Override
            public void selectImage(JsCallJavaProtocolV2.SelectImageCallback selectImageCallback) {
                miniBrowserFragment.selectImage(selectImageCallback);
            }

            @Override
            public void selectImageDirectFromAlbum(JsCallJavaProtocolV2.SelectImageCallback selectImageCallback) {
                miniBrowserFragment.selectImageDirectFromAlbums(selectImageCallback);
            }

            @Override
            public void selectImageDirectFromCamera(JsCallJavaProtocolV2.SelectImageCallback selectImageCallback) {
                miniBrowserFragment.selectImageDirectFromCamera(selectImageCallback);
            }

            @Override
            public void selectImageFromOpenCamera(CameraEntity cameraEntity,JsCallJavaProtocolV2.SelectImageCallback selectImageFromOpenCamera) {
                miniBrowserFragment.selectImageFromOpenCamera(cameraEntity,selectImageFromOpenCamera);
            }
        });
        addJSCallJavaProtocol(jsCallJavaProtocolImplV2);
        // Built after the public protocol because it takes that instance as an argument.
        commPrivateJsCallJavaProtocolImplV2 = new MiNiPrivateJsCallJavaProtocolImplV2(miniBrowserFragment,jsCallJavaProtocolImplV2);

        addJSCallJavaProtocol(commPrivateJsCallJavaProtocolImplV2);
    }

    private void removeJSCallJavaProtocol() {
        remJSCallJavaProtocol(jsCallJavaProtocolImplV2);
        remJSCallJavaProtocol(commPrivateJsCallJavaProtocolImplV2);
    }


    MiNiJavaCallJsProtocolImplV2 commJavaCallJsProtocolImplV2;
    MiNiPrivateJavaCallJsProtocolImplV2 commPrivateJavaCallJsProtocolImplV2;

    /**
     * Unlike the JS-to-Java side, these protocols are created and registered only once per view;
     * later bridge-ready events reuse them.
     */
    private  void addJavaCallJsProtocolV2(){
        if (null == commJavaCallJsProtocolImplV2) {
            commJavaCallJsProtocolImplV2 = new MiNiJavaCallJsProtocolImplV2(miniBrowserFragment);
            addJavaCallJSProtocol(commJavaCallJsProtocolImplV2);
        }
        if (commPrivateJavaCallJsProtocolImplV2 == null){
            commPrivateJavaCallJsProtocolImplV2 = new MiNiPrivateJavaCallJsProtocolImplV2(miniBrowserFragment);
            addJavaCallJSProtocol(commPrivateJavaCallJsProtocolImplV2);
        }
    }

    @Override
    public void onJsBridgeFrameworkReady(Object token, AHJsBridgeWebViewClient.Callback callback) {
        // The base class handles the token and callback first; protocols are attached only
        // afterwards.
        super.onJsBridgeFrameworkReady(token, callback);
        // Order matters: the private Java-to-JS protocol must exist before it can be told the view
        // is in the foreground.
        addJavaCallJsProtocolV2();
        if (commPrivateJavaCallJsProtocolImplV2 != null) {
            commPrivateJavaCallJsProtocolImplV2.onWebViewForeground();
        }
        addJsCallJavaProtocolV2();
    }

    public JavaCallJsProtocolV2 getJavaCallJsProtocol(){
        return commJavaCallJsProtocolImplV2;
    }

    public MiNiPrivateJavaCallJsProtocolImplV2 getMiNiPrivateJavaCallJsProtocolImplV2() {
        return commPrivateJavaCallJsProtocolImplV2;
    }

    public MiniProgramsBrowserFragment getCommonBrowserFragment(){
        return miniBrowserFragment;
    }
    public void setMiNiBrowserFragment(MiniProgramsBrowserFragment miniBrowserFragment){
        this.miniBrowserFragment = miniBrowserFragment;
    }

    /**
     * Exposed to page scripts under the name HTMLLifeCycleCallback; its method runs on a WebView
     * thread, not the main thread.
     */
    private class HTMLLifeCycleCallback {

        @JavascriptInterface
        public void onDomContentLoad() {
            // Both injected scripts call this, and readystatechange fires for more than one state,
            // so listeners may see several calls per page.
            if (mWebViewLoadCallback != null){
                mWebViewLoadCallback.onDomContentLoad();
            }
            Log.i("HTMLLifeCycleCallback", "###onDomContentLoad###");
        }

    }


    /**
     * UA字段加密：3DES加密后做URL安全的Base64编码
     */
    public final static class SecretImpl implements CommonBrowserFragment.SecretInterface {
        @Override
        public String secret(String content) {
            LogUtil.d(TAG, "加密前  :　" + content);
            // Stays empty when encryption yields null, so callers receive an empty string rather
            // than null; a null content throws on getBytes.
            String result = "";
            byte[] res = DES3Utils.encryptMode(content.getBytes());
            if (res != null) {
                result = Base64.encodeToString(res, Base64.NO_WRAP);
                if (!TextUtils.isEmpty(result)) {
                    // Makes the Base64 text URL safe: for example "ab+/c=" becomes "ab-_c", with
                    // padding removed.
                    result = result.replace("+", "-");
                    result = result.replace("/", "_");
                    result = result.replace("=", "");
                }
                LogUtil.d(TAG, "加密后  :　" + result);
            }
            return result;
        }
    }


    /**
     * Inner class, so it reads the outer view's activity, load callback and context directly.
     */
    public class MiniProgramsWebViewClient extends AHWebViewClient {
        public MiniProgramsWebViewClient(WebView webView) {
            super(webView);
        }


        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Registers two page listeners that call the injected interface; loaded at page start
            // so they are in place before the DOM finishes loading.
            view.loadUrl("javascript: window.addEventListener('DOMContentLoaded', function() {HTMLLifeCycleCallback.onDomContentLoad()});");
            view.loadUrl("javascript: document.onreadystatechange =  function() {HTMLLifeCycleCallback.onDomContentLoad()};");

            try {
                Uri uriNow = Uri.parse(url);
                // A query such as "?_ahrotate=2" switches the activity to sensor landscape; "0" is
                // portrait, "1" follows the sensor, and any other value leaves orientation
                // unchanged.
                String rotate = uriNow.getQueryParameter("_ahrotate");
                if (!TextUtils.isEmpty(rotate) && mActivity != null) {
                    switch (rotate) {
                        case "0":
                            OrientationUtil.setScreenOrientationPortrait(mActivity);
                            break;
                        case "1":
                            OrientationUtil.setScreenOrientationSensor(mActivity);
                            break;
                        case "2":
                            OrientationUtil.setScreenOrientationSensorLandscape(mActivity);
                            break;
                    }
                }
            } catch (Exception e) {
                // A URL that cannot be parsed only logs here, so the load callback below still
                // runs.
                e.printStackTrace();
            }

            // Runs after the base client and the orientation step.
            if (mWebViewLoadCallback != null){
                mWebViewLoadCallback.onPageStarted(view, url, favicon);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            if (mWebViewLoadCallback != null){
                mWebViewLoadCallback.onReceivedError(view, errorCode, description, failingUrl);
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // The handler decision belongs to the base client; the callback only receives the same
            // arguments afterwards.
            super.onReceivedSslError(view, handler, error);
            if (mWebViewLoadCallback != null){
                mWebViewLoadCallback.onReceivedSslError(view, handler, error);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (mWebViewLoadCallback != null){
                mWebViewLoadCallback.onPageFinished(view, url);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Requires the view's context to be an Activity, otherwise this cast throws.
            final Activity act = (Activity) getContext();
            LogUtil.d(TAG, "拦截的URL = " + url);
            // This check does not return, so the URL continues through the rules below.
            if(!TextUtils.isEmpty(url) && url.contains("key_activity_height")){
                ActivityHeightUtil.showLayerView(act);
            }

            // Checks run in order and the first match wins; a true return keeps the URL out of
            // this WebView.
            if (url.startsWith("tel:")) {
                CommonBrowserUtils.callTel(mActivity, url);
                return true;
            }

            // Matches on the URL ending only, so a query string after the file name bypasses this
            // branch.
            if ((url.endsWith("3gp") || url.endsWith("mp4"))) {//解决部分视频地址不能播放的问题
                CommonBrowserUtils.goMp4And3gp(mActivity, url);
                return true;
            }

            // Download links ending in "apk" are consumed and nothing is opened.
            if (url.endsWith("apk")) {
                return true;
            }

            if (url.startsWith("wtai://wp/mc")) {
                Intent i = new Intent(Intent.ACTION_DIAL);
                String number = url.substring(url.indexOf(";") + 1, url.length());
                i.setData(Uri.parse("tel:" + number));
                mActivity.startActivity(i);
                return true;
            }

            if (url.startsWith("browser:")) {
                // Strips every "browser:" occurrence, so "browser:foo" becomes "foo", which is
                // opened by an outside browsable activity.
                url = url.replace("browser:", "");
                Intent intent = new Intent("android.intent.action.VIEW",
                        Uri.parse(url));
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
                mActivity.startActivity(intent);
                return true;
            }

            // This scheme and the share scheme below are consumed without any action.
            if (url.startsWith("youku://download")) {
                return true;
            }
            if (url.startsWith("local://share")) {
                return true;
            }

            // Rebuilds the link under the app's exported scheme with only newsid, title and
            // pageindex copied; missing parameters are passed as null.
            if (url.startsWith(CommonBrowserFragment.Built_Constant.SHUOKE)) {
                Uri uri = Uri.parse(url);
                String newsid = uri.getQueryParameter("newsid");
                String title = uri.getQueryParameter("title");
                String pageindex = uri.getQueryParameter("pageindex");
                Uri shuokeUri = Uri.parse(AHClientConfig.getInstance().getExportScheme() + "://shuokedetail").buildUpon()
                        .appendQueryParameter("newsid", newsid).appendQueryParameter("title", title)
                        .appendQueryParameter("pageindex", pageindex)
                        .build();
                // Outside plugin mode it always launches; in plugin mode only once plugins are
                // initialised. Either way the URL is consumed.
                if(!PluginConstant.isPlugin() || PluginsInfo.getInstance().isInited()){
                    IntentHelper.startActivity(act, new Intent("android.intent.action.VIEW", shuokeUri));
                }
                return true;
            }

            if (url.startsWith(CommonBrowserFragment.Built_Constant.CAR_COMPARE)) {
                try {
                    Uri uri = Uri.parse(url);
                    String speclist = uri.getQueryParameter("specids");

                    // For "specids=1,2" this yields [{"specid":"1"},{"specid":"2"}]; a missing
                    // parameter throws here and the catch below applies.
                    String[] ids = speclist.split(",");
                    JSONArray jArray = new JSONArray();
                    for (String id : ids) {
                        JSONObject jObject = new JSONObject();
                        jObject.put("specid", id);
                        jArray.put(jObject);
                    }

                    // The JSON list is URL-encoded into the speclist parameter of the exported
                    // compare scheme.
                    Uri compareUri = Uri.parse(AHClientConfig.getInstance().getExportScheme() + "://carcompare/paramcontrast")
                            .buildUpon()
                            .appendQueryParameter("speclist", jArray.toString())
                            .build();

                    if(!PluginConstant.isPlugin() || PluginsInfo.getInstance().isInited()){
                        IntentHelper.startActivity(act, new Intent("android.intent.action.VIEW", compareUri));
                    }
                    return true;
                } catch (Exception e) {
                    // After a failure the external-scheme branch is skipped, because it is the
                    // else arm, and the URL goes on to the base client.
                    e.printStackTrace();
                }
            }
            // 支持外链scheme
            else if (url.contains("://") && !(url.startsWith("autospeed") || url.startsWith("http://") || url.startsWith("https://"))) { // 其他非{autohome, tel, wtai,local}的scheme，非http、https
                // 支付宝
                if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                    // Each target is an intent limited to one app package; if that app is absent
                    // the start fails and is only logged.
                    try {
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                        intent.setPackage("com.eg.android.AlipayGphone");
                        getContext().startActivity(intent);
                    } catch (Exception e) {
                        LogUtil.e(TAG, null, e);
                    }
                }
                // 微信
                else if (url.startsWith("weixin")) {
                    try {
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                        intent.setPackage("com.tencent.mm");
                        getContext().startActivity(intent);
                    } catch (Exception e) {
                        LogUtil.e(TAG, null, e);
                    }
                }
                // Any other non-web scheme is also consumed, so it neither loads here nor reaches
                // the base client.
                return true;
            }

            // Reached only by http, https, autospeed-prefixed or scheme-less URLs, and by failed
            // compare links.
            boolean result = super.shouldOverrideUrlLoading(view, url);
            if(result){
                return true;
            }
            else if (url.startsWith(CommonBrowserFragment.Built_Constant.AUTOHOME)) {
                // Runs only when the base client did not handle the URL; any failure is printed
                // and the URL is still consumed.
                try {
                    Uri uri = Uri.parse(url);
                    Intent i = new Intent("android.intent.action.VIEW", uri);
                    IntentHelper.startActivity(getContext(), i);
                    LogUtil.d(TAG, "at last startActivity " + url);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                return true;
            }

            // Lets the WebView load the URL itself.
            return false;
        }
    }

}
