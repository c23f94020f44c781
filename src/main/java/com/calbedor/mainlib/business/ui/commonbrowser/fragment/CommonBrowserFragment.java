package com.calbedor.mainlib.business.ui.commonbrowser.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.calbedor.mainlib.business.ui.commonbrowser.protocol.CommJSLifeCycle;
import com.calbedor.mainlib.business.ui.commonbrowser.protocol.CommPrivateJsCallJavaProtocolImplV2;
import com.calbedor.mainlib.business.ui.commonbrowser.test.H5PerformanceManager;
import com.calbedor.mainlib.business.ui.commonbrowser.util.CommonBrowserUtils;
import com.calbedor.mainlib.business.ui.commonbrowser.view.CommonBrowserMenu;
import com.calbedor.mainlib.business.ui.commonbrowser.view.CommonBrowserWebView;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.location.LocationHelper;
import com.calbedor.mainlib.common.util.IntentHelper;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.pay.CarMallPayHelper;
import com.calbedor.webview.view.AHErrorLayout;
import com.calbedor.webview.view.AHWebViewClient;
import com.calbedor.webview.view.X5WebViewClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Page of the common browser on the system web view. It loads its URL with the app's user agent,
 * cookies and referer, hands the page's title to its host (ExpandFunction), opens the app's own,
 * phone and pay links natively, shows an error view on a failed load, and carries the JS bridge
 * with the browser's protocols. When it goes away, a running H5 check run counts its current page
 * as done.
 */
public class CommonBrowserFragment extends Fragment {
    private static final String TAG = "CommonBrowserFragment";

    /**
     * What kind of page shows: the help/feedback page gets the plugin list in its cookies, the
     * mall cashier and the pay-success page close the whole browser stack.
     */
    public enum PAGE_IDENTY {
        GENERAL, HELP_FEED, MALL_CASHIER, PAY_SUCCESS
    }

    /**
     * Hides the location and device fields of the user agent.
     */
    public interface SecretInterface {
        String secret(String str);
    }

    /**
     * What the page shows in its host's navigation bar.
     */
    public interface ExpandFunction {
        void setTitle(String txt);

        void setShare(boolean isShow);

        void setArea(boolean isShow, String txt);
    }

    public interface OnWebViewScrollListener {
        void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY);
    }

    private String mLoadUrl;
    private String mCurrentPageUrl;
    private String mReferrer;
    private String mCurrentCityId;
    private String mCurrentProvinceId;
    private String mCurrentCityName;
    private boolean mWithoutCustomUA;
    private ExpandFunction mExpandFunction;
    private SecretInterface mSecretImpl;
    private OnWebViewScrollListener mScrollListener;
    private CommonBrowserMenu mMenu;
    private CommonBrowserWebView mWebView;
    private AHErrorLayout mErrorLayout;
    private View mCustomView;
    private WebChromeClient.CustomViewCallback mCustomViewCallback;
    private CarMallPayHelper mPayHelper;
    private BrowserClient mWebViewClient;
    private String mBaseUA;
    private final List<CommJSLifeCycle> mCommJSLifeCycles = new ArrayList<>();

    public void setLoadUrl(String url) {
        mLoadUrl = url;
    }

    public String getLoadUrl() {
        return mLoadUrl;
    }

    public String getmCurrentPageUrl() {
        return TextUtils.isEmpty(mCurrentPageUrl) ? mLoadUrl : mCurrentPageUrl;
    }

    public void setReferrer(String referrer) {
        mReferrer = referrer;
    }

    public CommonBrowserFragment setmCurrentCityId(String cityId) {
        mCurrentCityId = cityId;
        return this;
    }

    public CommonBrowserFragment setmCurrentProvinceId(String provinceId) {
        mCurrentProvinceId = provinceId;
        return this;
    }

    public CommonBrowserFragment setmCurrentCityName(String cityName) {
        mCurrentCityName = cityName;
        return this;
    }

    public CommonBrowserFragment setmExpandFunction(ExpandFunction expandFunction) {
        mExpandFunction = expandFunction;
        return this;
    }

    public void setSecretImpl(SecretInterface secretImpl) {
        mSecretImpl = secretImpl;
    }

    public void setWithoutCustomUA(boolean withoutCustomUA) {
        mWithoutCustomUA = withoutCustomUA;
    }

    public void setWebViewScrollListener(OnWebViewScrollListener listener) {
        mScrollListener = listener;
        if (mWebView != null) {
            mWebView.setOnWebViewScrollListener(listener);
        }
    }

    public void addCommJSLifeCycle(CommJSLifeCycle lifeCycle) {
        if (lifeCycle != null && !mCommJSLifeCycles.contains(lifeCycle)) {
            mCommJSLifeCycles.add(lifeCycle);
        }
    }

    public CommonBrowserWebView getBrowserWebView() {
        return mWebView;
    }

    public CommonBrowserMenu getBrowserWebViewMenu() {
        return mMenu;
    }

    public View getErrorLayout() {
        return mErrorLayout;
    }

    /**
     * The kind of the page shown, read from its address.
     */
    public PAGE_IDENTY getCurrentPageIdenty() {
        String url = getmCurrentPageUrl();
        String path = TextUtils.isEmpty(url) ? null : Uri.parse(url).getPath();
        if (path == null) {
            return PAGE_IDENTY.GENERAL;
        }
        path = path.toLowerCase();
        if (path.contains("cashier")) {
            return PAGE_IDENTY.MALL_CASHIER;
        } else if (path.contains("paysuccess")) {
            return PAGE_IDENTY.PAY_SUCCESS;
        } else if (path.contains("help") || path.contains("feedback")) {
            return PAGE_IDENTY.HELP_FEED;
        }
        return PAGE_IDENTY.GENERAL;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Activity activity = getActivity();
        mMenu = new CommonBrowserMenu(activity);
        mMenu.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mWebView = new CommonBrowserWebView(activity);
        mWebView.setOnWebViewScrollListener(mScrollListener);
        mWebView.bindProtocols(this);
        mMenu.getContent().addView(mWebView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mErrorLayout = new AHErrorLayout(activity);
        mErrorLayout.setVisibility(View.GONE);
        mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadPage();
            }
        });
        mMenu.getContent().addView(mErrorLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mPayHelper = new CarMallPayHelper(activity);
        initWebView();
        return mMenu;
    }

    private void initWebView() {
        WebSettings settings = mWebView.getSettings();
        settings.setDomStorageEnabled(true);
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        mBaseUA = settings.getUserAgentString();
        setUserAgent();
        mWebViewClient = new BrowserClient(mWebView);
        mWebView.setWebViewClient(mWebViewClient);
        mWebView.setWebChromeClient(new BrowserChromeClient());
    }

    private void setUserAgent() {
        if (mWithoutCustomUA) {
            return;
        }
        mWebView.getSettings().setUserAgentString(CommonBrowserUtils.getUAString(mSecretImpl, mBaseUA == null ? "" : mBaseUA,
                "1.1", mCurrentProvinceId, mCurrentCityId, CommonBrowserUtils.COMMBROWSER_TYPE));
    }

    private void setCookies() {
        String provinceId = TextUtils.isEmpty(mCurrentProvinceId) ? LocationHelper.getInstance().getCurrentProvinceId() : mCurrentProvinceId;
        String cityId = TextUtils.isEmpty(mCurrentCityId) ? LocationHelper.getInstance().getCurrentCityId() : mCurrentCityId;
        mWebView.setCookies(CommonBrowserUtils.getCookie(provinceId, cityId, getCurrentPageIdenty(), mPayHelper, ""));
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadUrl(mLoadUrl);
    }

    private void loadUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        setCookies();
        Map<String, String> headers = new HashMap<>();
        if (!TextUtils.isEmpty(mReferrer)) {
            headers.put("Referer", mReferrer);
        }
        mWebView.loadUrl(url, headers);
    }

    public void reloadPage() {
        if (mWebView == null) {
            return;
        }
        mErrorLayout.setVisibility(View.GONE);
        setUserAgent();
        setCookies();
        mWebView.reload();
    }

    /**
     * The back key first leaves a page's full-screen view.
     */
    public boolean onBackPressed() {
        if (mCustomView != null) {
            hideCustomView();
            return true;
        }
        return false;
    }

    public void onNewIntentFromActivity(Intent intent) {
        if (intent == null) {
            return;
        }
        Uri data = intent.getData();
        String url = data != null ? data.getQueryParameter("url") : intent.getStringExtra("url");
        if (!TextUtils.isEmpty(url)) {
            mLoadUrl = url;
            if (mWebView != null) {
                loadUrl(url);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mWebView != null) {
            mWebView.onResume();
        }
        for (CommJSLifeCycle lifeCycle : new ArrayList<>(mCommJSLifeCycles)) {
            lifeCycle.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mWebView != null) {
            mWebView.onPause();
        }
        for (CommJSLifeCycle lifeCycle : new ArrayList<>(mCommJSLifeCycles)) {
            lifeCycle.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        H5PerformanceManager.get().onDestory(this);
        mCommJSLifeCycles.clear();
        if (mWebView != null) {
            mWebView.destroy();
        }
    }

    private void hideCustomView() {
        mMenu.getContent().removeView(mCustomView);
        mCustomView = null;
        mWebView.setVisibility(View.VISIBLE);
        if (mCustomViewCallback != null) {
            mCustomViewCallback.onCustomViewHidden();
            mCustomViewCallback = null;
        }
    }

    private static Map<String, String> queryOf(Uri uri) {
        Map<String, String> params = new HashMap<>();
        Set<String> keys = uri.getQueryParameterNames();
        for (String key : keys) {
            params.put(key, uri.getQueryParameter(key));
        }
        return params;
    }

    private class BrowserClient extends AHWebViewClient {
        BrowserClient(WebView webView) {
            super(webView);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            mCurrentPageUrl = url;
            mErrorLayout.setVisibility(View.GONE);
            CommPrivateJsCallJavaProtocolImplV2 privateProtocol = CommonBrowserFragment.this.mWebView.getCommPrivateJsCallJavaProtocolImplV2();
            if (privateProtocol != null) {
                privateProtocol.onPageStarted(view, url, favicon);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (mExpandFunction != null && !TextUtils.isEmpty(view.getTitle())) {
                mExpandFunction.setTitle(view.getTitle());
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            LogUtil.w(TAG, "load error " + errorCode + " " + failingUrl);
            mErrorLayout.setVisibility(View.VISIBLE);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (TextUtils.isEmpty(url)) {
                return false;
            }
            Activity activity = getActivity();
            if (url.startsWith("tel:")) {
                CommonBrowserUtils.callTel(activity, url);
                return true;
            }
            Uri uri = Uri.parse(url);
            if (url.startsWith(X5WebViewClient.Constant.WXPAY_SCHEME)) {
                mPayHelper.pay(queryOf(uri), X5WebViewClient.PAY_TYPE.WXPAY);
                return true;
            } else if (url.startsWith(X5WebViewClient.Constant.ALIPAY_SCHEME)) {
                mPayHelper.pay(queryOf(uri), X5WebViewClient.PAY_TYPE.ALIPAY);
                return true;
            }
            String scheme = uri.getScheme();
            if (scheme != null && (scheme.equals(AHClientConfig.getInstance().getExportScheme())
                    || scheme.equals(AHClientConfig.getInstance().getInsideScheme()))) {
                IntentHelper.startActivity(activity, new Intent(Intent.ACTION_VIEW, uri));
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    private class BrowserChromeClient extends WebChromeClient {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (mExpandFunction != null && !TextUtils.isEmpty(title)) {
                mExpandFunction.setTitle(title);
            }
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            if (mCustomView != null) {
                callback.onCustomViewHidden();
                return;
            }
            mCustomView = view;
            mCustomViewCallback = callback;
            mWebView.setVisibility(View.GONE);
            mMenu.getContent().addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        @Override
        public void onHideCustomView() {
            if (mCustomView != null) {
                hideCustomView();
            }
        }
    }
}
