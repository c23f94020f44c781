/*
 * Wraps an X5 WebView client that checks navigations and subresource loads against a plain domain
 * whitelist and a separate black/white pack. It serves cached .js, .css and image files from
 * WebViewCacheManager, and turns app-scheme URLs into listener callbacks or broadcasts.
 * Navigations are checked in onPageStarted and shouldOverrideUrlLoading, each running
 * isWhitelistFiltering and then isAllowReach. Subresources go through shouldInterceptRequest,
 * which blocks, queues caching, tries to answer from cache and otherwise defers to the JS-bridge
 * superclass. The public isError flag set in onPageStarted is shared state that switches caching
 * off for requests made while an error page loads.
 */
package com.calbedor.webview.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.URLUtil;

import com.calbedor.webview.AHWebViewConfig;
import com.calbedor.webview.R;
import com.calbedor.webview.cache.WebViewCacheManager;
import com.calbedor.webview.jsbridge.v2.X5JsBridgeWebViewClient;
import com.calbedor.webview.listener.WebViewInsidebrowserListener;
import com.calbedor.webview.listener.WebViewLoginListener;
import com.calbedor.webview.listener.WebViewNativeListener;
import com.calbedor.webview.listener.WebViewSampleListener;
import com.calbedor.webview.listener.X5WebViewPayListener;
import com.calbedor.webview.meta.BlackWhiteListPack;
import com.calbedor.webview.util.ToastUtils;
import com.calbedor.webview.util.URLUtils;
import com.calbedor.webview.util.WebViewHttpDNSHelper;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Besides routing page events, the client is the click listener for the default error layout,
 * because setDefaultView registers it there.
 */
public class X5WebViewClient extends X5JsBridgeWebViewClient implements View.OnClickListener {

    private static final String GOOGLE_WEBVIEW_PACKAGENAME = "com.google.android.webview";

    /**
     * When null, whitelist checks are skipped everywhere. When non-null but empty, every URL fails
     * except ones WebViewHttpDNSHelper recognises as HttpDNS URLs.
     */
    private List<String> mWhiteList;

    private WebViewInsidebrowserListener mInsidebrowserListener;

    private WebViewLoginListener mLoginListener;

    private WebViewNativeListener mNativeListener;

    private X5WebViewPayListener mPayListener;

    /**
     * Read by isAllowReach for navigations and by the inline host check in shouldInterceptRequest
     * for subresources.
     */
    private BlackWhiteListPack mBlackWhiteListPack;

    private Context mContext;

    private WebViewSampleListener mCallBack;

    private View mLoadingView;

    private View mErrorView;

    private AHErrorLayout mDefaultView;

    private OnDefaultErrorViewClickListener mDefaultViewClickListener;

    private View.OnClickListener mOnClickListener;

    /**
     * Reset to false at each onPageStarted and read by shouldInterceptRequest to skip both cache
     * saving and cache lookup.
     */
    public boolean isError = false;

    /**
     * Static, so enabling the block on other schemes affects every client instance in the process,
     * not just this one.
     */
    private static boolean sEnableNotAllowed;
    private static NotAllowedListener sNotAllowedListener;

    public X5WebViewClient(WebView view) {
        super(view);
    }

    public interface NotAllowedListener {
        void onNotAllowed(String url);
    }

    public static void setEnableNotAllowed(boolean enable) {
        sEnableNotAllowed = enable;
    }

    public static void setNotAllowedListener(NotAllowedListener notAllowedListener) {
        sNotAllowedListener = notAllowedListener;
    }


    public void setWhiteList(List<String> mWhiteList) {
        this.mWhiteList = mWhiteList;
    }

    public X5WebViewClient setInsidebrowserListener(WebViewInsidebrowserListener listener) {
        this.mInsidebrowserListener = listener;
        return this;
    }

    public X5WebViewClient setLoginListener(WebViewLoginListener listener) {
        this.mLoginListener = listener;
        return this;
    }

    public X5WebViewClient setNativeListener(WebViewNativeListener listener) {
        this.mNativeListener = listener;
        return this;
    }

    public X5WebViewClient setPayListener(X5WebViewPayListener listener) {
        this.mPayListener = listener;
        return this;
    }

    public enum PAY_TYPE {ALIPAY, WXPAY, KJPAY};

    public List<String> getWhiteList() {
        return mWhiteList;
    }

    public BlackWhiteListPack getBlackWhiteListPack() {
        return mBlackWhiteListPack;
    }

    public void setPack(BlackWhiteListPack mBlackWhiteListPack) {
        this.mBlackWhiteListPack = mBlackWhiteListPack;
    }

    /**
     * Changes nothing unless at least one list is non-empty. Either list may still be stored as
     * null, for example white null and black ["ads"], which isAllowReach tolerates by treating a
     * null list as length zero.
     */
    public void setBlackWhiteListPack(List<String> whiteListPack, List<String> blackListPack) {
        if ((whiteListPack != null && !whiteListPack.isEmpty()) || (blackListPack != null && !blackListPack.isEmpty())) {
            if (mBlackWhiteListPack == null) {
                mBlackWhiteListPack = new BlackWhiteListPack();
            }
            mBlackWhiteListPack.setmBlackList(blackListPack);
            mBlackWhiteListPack.setmWhiteList(whiteListPack);
        }
    }


    /**
     *  context for toasts and notify broadcasts
     *
     * @param mContext
     */
    public void setContext(Context mContext) {
        this.mContext = mContext;
    }

    public void setOnClickListener(View.OnClickListener clickListener) {
        this.mOnClickListener = clickListener;
    }

    public void setWebViewSampleListener(WebViewSampleListener callBack) {
        this.mCallBack = callBack;
    }

    public void setErrorView(View errorView) {
        this.mErrorView = errorView;
    }

    public void setLoadingView(View loadinView) {
        this.mLoadingView = loadinView;
    }

    public void setDefaultView(AHErrorLayout errorView) {
        this.mDefaultView = errorView;
        // Needed for onClick to receive clicks from the default layout at all.
        this.mDefaultView.setOnLayoutClickListener(this);
    }

    private void showLinkInterceptInfoDialog(Context context, String url) {
        if (context == null) {
            return;
        }
        // Only http and https URLs toast. Clearing the cache manager flag afterwards means later
        // blocked links stay silent for as long as that flag remains false.
        if (WebViewCacheManager.getInstence().isCanShowToast() && valiteUrl(url)) {
            Log.d("", "devurl====" + url);

            String showToatString = context.getString(R.string.autohome_intercept_info);

            ToastUtils.showMessage(context, showToatString);

            WebViewCacheManager.getInstence().setCanShowToast(false);
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Blocking here stops the load and returns before super, so a blocked page never reaches
        // the JS-bridge superclass's page-start handling.
        if (mWhiteList != null) {
            if (!isWhitelistFiltering(url, mWhiteList)) {
                view.stopLoading();
                showLinkInterceptInfoDialog(mContext, url);
                return;
            }
        }

        if (mBlackWhiteListPack != null) {
            if (!isAllowReach(mBlackWhiteListPack, url)) {
                view.stopLoading();
                showLinkInterceptInfoDialog(mContext, url);
                return;
            }
        }

        // Reset on every page start so a flag set for a previous error page does not keep
        // disabling the cache.
        isError = false;

        // Only a URL whose lowercase form contains "error-n0.html" marks an error page; the outer
        // "error" test is a cheaper pre-check that the inner test implies.
        if (url.toLowerCase().contains("error"))
            if (url.toLowerCase().contains("error-n0.html")) isError = true;

        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(com.tencent.smtt.sdk.WebView view, String url) {

        if (mWhiteList != null) {
            // Only http and https subresources are whitelist-checked. A blocked one is answered
            // with an empty body, so the page gets zero bytes instead of a network load.
            if (URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url)) {
                if (!isWhitelistFiltering(url, mWhiteList)) {
                    return new WebResourceResponse("*/*", "utf-8",
                            new ByteArrayInputStream("".getBytes()));
                }
            }
        }

        // For an IP host, the request is blocked unless the host contains some pack whitelist
        // entry. For a named host, it is blocked if it contains any blacklist entry as a
        // substring. For example, entry "ads" blocks "loads.example.com". Unlike isAllowReach,
        // this path calls size() on both lists directly.
        boolean isIntercept = false;
        if (mBlackWhiteListPack != null) {
            boolean hasBlackList;
            List<String> mBlackList = mBlackWhiteListPack.getmBlackList();
            List<String> mWhiteList = mBlackWhiteListPack.getmWhiteList();
            int blackListLen = mBlackList.size();
            int whiteListLen = mWhiteList.size();
            String hostName = getHostName(url);
            boolean isIpUrl = isIp(hostName);
            if (isIpUrl) {//Ip访问
                isIntercept = true;
                for (int i = 0; i < whiteListLen; i++) {
                    if (hostName.contains(mWhiteList.get(i))) {
                        isIntercept = false;
                    }
                }
            } else {
                hasBlackList = false;
                for (int i = 0; i < blackListLen; i++) {
                    if (hostName.contains(mBlackList.get(i))) {
                        hasBlackList = true;
                    }
                }
                if (hasBlackList) {
                    isIntercept = true;
                } else {
                    isIntercept = false;
                }
            }
        }

        if (isIntercept) {
            return new WebResourceResponse("*/*", "utf-8",
                    new ByteArrayInputStream("".getBytes()));
        }


        // The cache path runs only when caching is enabled in the config and the current page is
        // not an error page.
        if (WebViewCacheManager.getInstence().getWebViewConfig().ismCacheEnable() && !isError) {//open cache manager
            if (URLUtils.isValidURL(url)) {
                // Queued before the lookup, so a missing or expired entry for this URL is
                // scheduled for saving even when the current request falls through to the network.
                cacheQueue(url, isError);

                InputStream inputStream = null;
                String[] cacheFilters = WebViewCacheManager.getInstence().getWebViewConfig().getCacheFilter();
                boolean contain = false;
                String findCacheFilter = null;
                if (cacheFilters != null) {
                    // The first filter that has a cache entry for this URL wins, and later filters
                    // are not consulted.
                    for (String cacheFilter : cacheFilters) {
                        if (WebViewCacheManager.getInstence().hasCache(url, cacheFilter, true)) {
                            contain = true;
                            findCacheFilter = cacheFilter;
                            break;
                        }
                    }

                    if (contain) {
                        boolean mExpiry = WebViewCacheManager.getInstence().isExpired(url,
                                WebViewCacheManager.getInstence().getWebViewConfig().getmCacheExpireValidity(),
                                findCacheFilter, true);
                        if (!mExpiry) {
                            String cachePath = WebViewCacheManager.getInstence().getCachePath(url, findCacheFilter, true);
                            // from here on the cache path also goes to the super call below
                            url = cachePath;
                            try {
                                inputStream = new FileInputStream(cachePath);
                                if (findCacheFilter.contains(".js")) {
                                    return getWebResourceResponse(inputStream, 1001);
                                } else if (findCacheFilter.contains(".css")) {
                                    return getWebResourceResponse(inputStream, 1000);
                                } else if (findCacheFilter.contains(".png") || findCacheFilter.contains(".jpg")) {
                                    return getWebResourceResponse(inputStream, 1002);
                                }
                                // Reached only for a filter of some other type; the opened file is
                                // closed and the request falls through to super.
                                inputStream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }

        return super.shouldInterceptRequest(view, url);
    }

    @Override
    public void onLoadResource(com.tencent.smtt.sdk.WebView webView, String url) {

        super.onLoadResource(webView, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // A null mWhiteList passes because isWhitelistFiltering returns true for null.
        if (!isWhitelistFiltering(url, mWhiteList)) {
            view.stopLoading();
            showLinkInterceptInfoDialog(mContext, url);
            return true;
        }

        if (mBlackWhiteListPack != null) {
            if (!isAllowReach(mBlackWhiteListPack, url)) {
                view.stopLoading();
                showLinkInterceptInfoDialog(mContext, url);
                return true;
            }
        }

        // Every app-scheme branch below returns true even when its listener is null, so such URLs
        // are always consumed and never loaded by the WebView.
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            if (url.startsWith(Constant.INSIDEBROWSER_SCHEME)) {
                String actiontype = uri.getQueryParameter(Constant.ACTION_TYPE_KEY);

                // The notify broadcast is sent before the listener runs. With actiontype=notify,
                // both the broadcast and transOperal fire for the same URL.
                if (Constant.NOTIFY_VALUE.equals(actiontype)) {
                    String actionname = uri.getQueryParameter(Constant.ACTION_NAME_KEY);
                    sendNotify(actionname);
                }

                if (mInsidebrowserListener != null) {
                    mInsidebrowserListener.transOperal(url);
                }
                return true;
            } else if (url.startsWith(Constant.LOGIN_SCHEME)) {
                if (mLoginListener != null) {
                    Map<String, String> params = getParameters(uri);
                    mLoginListener.loginOperal(params);
                }
                return true;
            } else if (url.startsWith(Constant.NATIVE_SCHEME)) {
                String actiontype = uri.getQueryParameter(Constant.ACTION_TYPE_KEY);

                if (Constant.NOTIFY_VALUE.equals(actiontype)) {
                    String actionname = uri.getQueryParameter(Constant.ACTION_NAME_KEY);
                    sendNotify(actionname);
                }

                if (mNativeListener != null) {
                    Map<String, String> params = getParameters(uri);
                    mNativeListener.nativeOperal(params);
                }
                return true;
            } else if (url.startsWith(Constant.ALIPAY_SCHEME)) {
                if (mPayListener != null) {
                    Map<String, String> params = getParameters(uri);
                    mPayListener.payListener(params, PAY_TYPE.ALIPAY);
                }
                return true;
            } else if (url.startsWith(Constant.WXPAY_SCHEME)) {
                if (mPayListener != null) {
                    Map<String, String> params = getParameters(uri);
                    mPayListener.payListener(params, PAY_TYPE.WXPAY);
                }
                return true;
            } else if (url.startsWith(Constant.KJPAY_SCHEME)) {
                if (mPayListener != null) {
                    Map<String, String> params = getParameters(uri);
                    mPayListener.payListener(params, PAY_TYPE.KJPAY);
                }
                return true;
            }
        }

        // javascript: URLs are checked first so the generic ':' test below cannot block them.
        if (url.startsWith("javascript:")) {
            //javascript:function;
            return super.shouldOverrideUrlLoading(view, url);
        } else if ((url.contains(":"))
                && !url.startsWith("https://")
                && !url.startsWith("http://")
                && !url.startsWith(AHWebViewConfig.sAppInsideScheme)
                && !url.startsWith(AHWebViewConfig.sAppScheme)) {
            // other schemes are blocked when enabled
            if (sEnableNotAllowed) {
                // Only non-http(s) URLs that use neither the app scheme nor the inside-app scheme
                // reach here, for example "tel:123". When blocking is off they fall through to
                // super.
                Log.e("AHWebViewClient", "NOT ALLOWED:" + url);
                if (sNotAllowedListener != null) {
                    sNotAllowedListener.onNotAllowed(url);
                }
                return true;
            }
        }

        return super.shouldOverrideUrlLoading(view, url);
    }

    /**
     * Collects every query key into a map. For a key that appears more than once,
     * Uri.getQueryParameter returns only the first decoded value, so "a=1&a=2" yields a=1.
     */
    private Map<String, String> getParameters(Uri uri) {
        Map<String, String> params = new HashMap<String, String>();
        Set<String> keys = uri.getQueryParameterNames();
        for (String key : keys) {
            String value = uri.getQueryParameter(key);
            params.put(key, value);
        }
        return params;
    }

    /**
     * Does nothing without a context from setContext. Otherwise it broadcasts NOTIFY_ACTION with
     * the action name under NOTIFY_PARAME_VALUE_KEY, which may be null if the URL had no
     * actionname.
     */
    private void sendNotify(String actionname) {
        if (mContext == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction(Constant.NOTIFY_ACTION);
        intent.putExtra(Constant.NOTIFY_PARAME_VALUE_KEY, actionname);
        mContext.sendBroadcast(intent);
    }

    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {

    }

    @Override
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        Log.d("", "onReceivedError");

        super.onReceivedError(webView, errorCode, description, failingUrl);
    }

    @Override
    public void onClick(View view) {
        // When a default layout is set, only clicks on its autohome_img_error_layout child are
        // handled, and both the plain listener and the sample callback are notified. A custom
        // error view is matched only when no default layout exists.
        if (mDefaultView != null) {
            if (view.equals(mDefaultView.findViewById(R.id.autohome_img_error_layout))) {
                if (mDefaultViewClickListener != null) {
                    mDefaultViewClickListener.onDefaultViewClick();
                }
                if (mCallBack != null) {
                    mCallBack.onDefaultErrorViewClick(view);
                }
            }
        } else
            if (view.equals(mErrorView)) {
            mCallBack.onCustomErrorViewClick(view);
        }
    }

    public void setOnDefaultErrorViewClickListener(OnDefaultErrorViewClickListener listener) {
        mDefaultViewClickListener = listener;
    }

    public interface OnDefaultErrorViewClickListener {
        void onDefaultViewClick();
    }

    /**
     * Type codes are local to this class: 1000 is CSS, 1001 is JavaScript and 1002 is an image.
     * Any other code returns null.
     */
    private WebResourceResponse getWebResourceResponse(InputStream inputStream, int type) {
        switch (type) {
            case 1000:
                return new WebResourceResponse("text/css", "UTF-8",
                        inputStream);
            case 1001:
                return new WebResourceResponse("text/javascript",
                        "UTF-8", inputStream);
            case 1002:
                return new WebResourceResponse("image/*", "UTF-8",
                        inputStream);
        }
        return null;
    }

    private void cacheQueue(String url, boolean isError) {
        // Repeats the enabled and isError check so the method is correct on its own. It requests a
        // save for each filter the URL contains whose entry is missing or expired, so a URL
        // matching two filters may be saved under both.
        if (WebViewCacheManager.getInstence().getWebViewConfig().ismCacheEnable() && !isError) {
            String[] cacheFilters = WebViewCacheManager.getInstence().getWebViewConfig().getCacheFilter();
            if (cacheFilters != null && cacheFilters.length > 0) {
                for (String cacheFilter : cacheFilters) {

                    if (url.contains(cacheFilter)) {
                        if (!WebViewCacheManager.getInstence().hasCache(url, cacheFilter, true)
                                || WebViewCacheManager.getInstence().isExpired(url,
                                WebViewCacheManager.getInstence().getWebViewConfig().getmCacheExpireValidity(),
                                cacheFilter, true)) {
                            if (URLUtils.isValidURL(url)) {
                                WebViewCacheManager.getInstence().saveCache(url, cacheFilter, null, true);

                            }
                        }
                    }
                }

            }
        }
    }

    /**
     * 白名单过滤
     *
     * @param url 要访问的地址
     * @param whiteList 可访问域名
     * @return 是否允许访问
     */
    private boolean isWhitelistFiltering(String url, List<String> whiteList) {

        if (whiteList == null) {
            return true;
        }

        boolean hasWhiteList = false;
        int len = whiteList.size();
        // Uri.getHost may give null for URLs without an authority. isHostMatched then falls back
        // to the string-based getHostName.
        String hostName = TextUtils.isEmpty(url) ? null : Uri.parse(url).getHost();

        for (int i = 0; i < len; i++) {
            if (isHostMatched(hostName, url, whiteList.get(i))) {
                hasWhiteList = true;
                break;
            }
        }

        // URLs matched by the HttpDNS helper are allowed even when no whitelist domain matches, so
        // resolved-IP requests are not blocked.
        if (!hasWhiteList) {

            if (WebViewHttpDNSHelper.getInstance().isHttpDNSURL(url)) {
                hasWhiteList = true;
            }
        }

        if (hasWhiteList) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * A domain with a leading dot matches that domain and any subdomain. ".example.com" accepts
     * "a.example.com" and "example.com". A domain without the dot needs an exact host or a dot
     * before it, so "example.com" accepts "a.example.com" but not "badexample.com". Comparison is
     * lowercase in Locale.US, and an empty domain never matches.
     */
    private boolean isHostMatched(String host, String url, String domain) {
        if (TextUtils.isEmpty(domain)) {
            return false;
        }
        String d = domain.toLowerCase(Locale.US);
        if (TextUtils.isEmpty(host)) {
            // Without a parsed host, the raw host text from getHostName must equal the domain
            // exactly, with no subdomain matching.
            return getHostName(url).toLowerCase(Locale.US).equals(d);
        }
        String h = host.toLowerCase(Locale.US);
        if (d.startsWith(".")) {
            return h.endsWith(d) || h.equals(d.substring(1));
        }
        return h.equals(d) || h.endsWith("." + d);
    }

    private String getHostName(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }

        if ("about:blank".equals(url)) {
            return url;
        }

        String hostName;
        int position1 = url.indexOf("://");
        if (position1 != -1) {
            url = url.substring(position1 + 3);
        }
        int position2 = url.indexOf("/");
        if (position2 != -1) {
            hostName = url.substring(0, position2);
        } else {
            hostName = url;
        }

        return hostName;
    }

    private boolean isIp(String hostName) {
        boolean isIp = false;

        if (TextUtils.isEmpty(hostName)) {

        } else {

            String hostNameStr;
            if (-1 == hostName.indexOf(":")) {
                hostNameStr = hostName;
                isIp = hostNameStr.matches("([1-9]|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])(\\.(\\d|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])){3}");
            } else {
                hostNameStr = hostName.split(":")[0];
                isIp = hostNameStr.matches("([1-9]|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])(\\.(\\d|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])){3}");
            }
        }
        return isIp;
    }

    //false 失联
    private boolean isAllowReach(BlackWhiteListPack mPack, String url) {
        boolean isIntercept = true;
        List<String> mBlackList = mBlackWhiteListPack.getmBlackList();
        List<String> mWhiteList = mBlackWhiteListPack.getmWhiteList();

        int blackListLen = 0;
        if (mBlackList != null) {
            blackListLen = mBlackList.size();
        }

        int whiteListLen = 0;
        if (mWhiteList != null) {
            whiteListLen = mWhiteList.size();
        }

        String hostName = getHostName(url);
        boolean isIpUrl = isIp(hostName);
        if (isIpUrl) {//Ip访问
            isIntercept = false;
            for (int i = 0; i < whiteListLen; i++) {
                if (hostName.contains(mWhiteList.get(i))) {
                    isIntercept = true;
                    break;
                }
            }
        } else {
            boolean hasBlackList = false;
            for (int i = 0; i < blackListLen; i++) {
                if (hostName.contains(mBlackList.get(i))) {
                    hasBlackList = true;
                }
            }
            if (hasBlackList) {
                isIntercept = false;
            } else {
                isIntercept = true;
            }
        }

        return isIntercept;
    }

    private boolean valiteUrl(String url) {
        return URLUtil.isHttpsUrl(url)
                || URLUtil.isHttpUrl(url);
    }

    /**
     * The scheme strings are built from AHWebViewConfig.sAppScheme when Constant is first
     * initialised. Changing sAppScheme later does not change them.
     */
    public static final class Constant {

        public static final String NOTIFY_ACTION = "com.calbedor.notify.action";

        public static final String APP_VER = "app_ver";
        public static final String APP_DEVICE_ID = "app_deviceid";
        public static final String APP_USER_ID = "app_userid";
        public static final String APP_PLATFORM = "app_platform";
        public static final String APP_SYSVER = "app_sysver";
        public static final String APP_DEVICE_NAME = "app_devicename";
        public static final String APP_KEY = "app_key";
        public static final String APP_SIGN = "app_sign";

        public static final String NOTIFY_PARAME_VALUE_KEY = "NOTIFY_PARAME_VALUE_KEY";

        public static final String ACTION_TYPE_KEY = "actiontype";
        public static final String ACTION_NAME_KEY = "actionname";
        public static final String ACTION_NAVIGATION_KEY = "navigationbarstyle";
        public static final String NOTIFY_VALUE = "notify";

        /**
         * shouldOverrideUrlLoading matches these with startsWith, so any URL beginning with one of
         * these prefixes is handled by that branch.
         */
        public static final String INSIDEBROWSER_SCHEME = AHWebViewConfig.sAppScheme + "insidebrowser";
        public static final String NATIVE_SCHEME = AHWebViewConfig.sAppScheme + "nativeaction";
        public static final String LOGIN_SCHEME = AHWebViewConfig.sAppScheme + "login";
        public static final String ALIPAY_SCHEME = AHWebViewConfig.sAppScheme + "alipay";
        public static final String WXPAY_SCHEME = AHWebViewConfig.sAppScheme + "wxpay";
        public static final String KJPAY_SCHEME = AHWebViewConfig.sAppScheme + "kjpay";

        public static final String URL_KEY = "url";
        public static final String REGISTER_KEY = "refresh";

        public static final String JS_OBJ_NAME = "accessor";
        public static final String DOMAIN_NAME = ".portal-one.example";
        public static final String DOMAIN_NAME02 = ".portal-two.example";
    }
}
