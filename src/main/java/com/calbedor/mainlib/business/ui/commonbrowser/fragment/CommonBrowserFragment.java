package com.calbedor.mainlib.business.ui.commonbrowser.fragment;

import android.app.Activity;
import android.content.res.Configuration;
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

import com.calbedor.mainlib.common.helper.RefererHelper;
import com.calbedor.mainlib.common.view.AHLoadProgressWebView;
import com.calbedor.ahshare.AHBaseShareDrawer;
import com.calbedor.ahshare.ShareInfoBean;
import com.calbedor.mainlib.business.ui.commonbrowser.activity.CommBrowserActivity;
import com.calbedor.mainlib.business.ui.commonbrowser.bean.BlackWhitleListEntity;
import com.calbedor.mainlib.business.ui.commonbrowser.bean.InvokePluginInfo;
import com.calbedor.mainlib.business.ui.commonbrowser.bean.ShareInfo2;
import com.calbedor.mainlib.business.ui.commonbrowser.protocol.CommJSLifeCycle;
import com.calbedor.mainlib.business.ui.commonbrowser.protocol.CommJsCallJavaProtocolImplV1;
import com.calbedor.mainlib.business.ui.commonbrowser.protocol.CommPrivateJsCallJavaProtocolImplV2;
import com.calbedor.mainlib.business.ui.commonbrowser.test.H5PerformanceManager;
import com.calbedor.mainlib.business.ui.commonbrowser.util.CommonBrowserUtils;
import com.calbedor.mainlib.business.ui.commonbrowser.view.CommonBrowserMenu;
import com.calbedor.mainlib.business.ui.commonbrowser.view.CommonBrowserWebView;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.location.LocationHelper;
import com.calbedor.mainlib.common.util.IntentHelper;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.business.view.jsbridgewebview.protocol.v2.JsCallJavaProtocolV2;
import com.calbedor.mainlib.business.view.share.AHShareDrawer;
import com.calbedor.mainlib.core.AHBaseApplication;
import com.calbedor.mainlib.pay.CarMallPayHelper;
import com.calbedor.webview.view.AHErrorLayout;
import com.calbedor.webview.view.AHWebViewClient;
import com.calbedor.webview.view.X5WebViewClient;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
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

    /**
     * What the page set for the navigation bar's share button.
     */
    public static class ShareInfo {
        private final String sharetitle;
        private final String sharecontent;
        private final String shareurl;
        private final String shareicon;

        public ShareInfo(String sharetitle, String sharecontent, String shareurl, String shareicon) {
            this.sharetitle = sharetitle;
            this.sharecontent = sharecontent;
            this.shareurl = shareurl;
            this.shareicon = shareicon;
        }

        public String getSharetitle() {
            return sharetitle;
        }

        public String getSharecontent() {
            return sharecontent;
        }

        public String getShareurl() {
            return shareurl;
        }

        public String getShareicon() {
            return shareicon;
        }
    }

    /**
     * Links of the app's own pages a page may open: a talk item, the car comparison, any page of
     * the app's scheme.
     */
    public static final class Built_Constant {
        public static final String AUTOHOME = "autospeed://";
        public static final String SHUOKE = AUTOHOME + "shuoke";
        public static final String CAR_COMPARE = AUTOHOME + "carcompare";
    }

    /** Request code of the login page a page asked for. */
    public static final int REQUEST_CODE_LOGIN = 0x0801;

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
    private boolean mLoadGrab;
    private BrowserWebViewListener mBrowserWebViewListener;
    private String mFrom;
    private String mFromActivity;
    private String mApkName;
    private String mScheme;
    private CommBrowserActivity mBrowserActivity;
    private int mNavigationBarStyle;
    private boolean mShowHostLayer;
    private String mRotateValue;
    private List<InvokePluginInfo> mInvokePluginInfos = new ArrayList<>();
    private ShareInfo mShareInfo;
    private AHShareDrawer mShareDrawer;
    private JsCallJavaProtocolV2.JsCallJavaCallback mShareJsCallback;
    private List<String> mBlackList;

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

    public void setLoadGrab(boolean loadGrab) {
        mLoadGrab = loadGrab;
    }

    public boolean isLoadGrab() {
        return mLoadGrab;
    }

    public void setBrowserWebViewListener(BrowserWebViewListener listener) {
        mBrowserWebViewListener = listener;
    }

    public void setFrom(String from) {
        mFrom = from;
    }

    public void setFromActivity(String fromActivity) {
        mFromActivity = fromActivity;
    }

    public void setApkName(String apkName) {
        mApkName = apkName;
    }

    public void setScheme(String scheme) {
        mScheme = scheme;
    }

    public void setBrowserActivity(CommBrowserActivity activity) {
        mBrowserActivity = activity;
    }

    public void setNavigationBarStyle(int style) {
        mNavigationBarStyle = style;
    }

    public void showBrowserHostLayer(boolean show) {
        mShowHostLayer = show;
    }

    public void setRotateValue(String rotateValue) {
        mRotateValue = rotateValue;
    }

    public void setJSBridgeInvokePluginInfo(List<InvokePluginInfo> infos) {
        mInvokePluginInfos = infos == null ? new ArrayList<InvokePluginInfo>() : infos;
    }

    public List<InvokePluginInfo> getJSBridgeInvokePluginInfo() {
        return mInvokePluginInfos;
    }

    /**
     * Hosts the page's black list from the application's lists, once they are fetched.
     */
    public void setBlackWhiteLists() {
        BlackWhitleListEntity entity = AHBaseApplication.getInstance() == null ? null : AHBaseApplication.getInstance().getmBlackWhiteEntity();
        mBlackList = entity == null ? null : entity.getBlackList();
    }

    /**
     * The navigation bar hides in landscape and for pages with navigation style 1; the host's
     * configuration decides.
     */
    public void setHideShowNavigationBar(Configuration configuration) {
        if (mBrowserActivity == null || configuration == null) {
            return;
        }
        boolean landscape = configuration.orientation == Configuration.ORIENTATION_LANDSCAPE;
        mBrowserActivity.setHideNavigationBar(landscape || mNavigationBarStyle == 1);
    }

    public void onConfigurationChangedFromActivity(Configuration configuration) {
        setHideShowNavigationBar(configuration);
    }

    /**
     * Whether the page lets the user choose a city: the link's "cityparam" is 1.
     */
    public int getCityParam() {
        try {
            String value = TextUtils.isEmpty(mLoadUrl) ? null : Uri.parse(mLoadUrl).getQueryParameter("cityparam");
            return TextUtils.isEmpty(value) ? 0 : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public ShareInfo getShareInfo() {
        return mShareInfo;
    }

    public void setPageShareInfo(ShareInfo shareInfo) {
        mShareInfo = shareInfo;
    }

    /**
     * Opens the share panel with this content.
     */
    public void setShareInfo(ShareInfoBean shareInfoBean) {
        if (mShareDrawer == null || shareInfoBean == null) {
            return;
        }
        mShareDrawer.setShareInfo(shareInfoBean);
        mShareDrawer.openDrawer();
    }

    /**
     * Shares what the page or the navigation bar asked for: straight to the named platform, else
     * through the share panel.
     */
    public void setShareInfo(CommJsCallJavaProtocolImplV1.ShareFrom from, String platform, JSONObject params, ShareInfo2 shareInfo2) {
        if (mShareDrawer == null) {
            return;
        }
        ShareInfoBean bean;
        if (shareInfo2 != null) {
            bean = new ShareInfoBean(shareInfo2.title, shareInfo2.content, shareInfo2.url, shareInfo2.icon);
        } else if (params != null) {
            bean = new ShareInfoBean(params.optString("title"), params.optString("content"), params.optString("url"), params.optString("icon"));
        } else {
            return;
        }
        AHBaseShareDrawer.SharePlatform target = platformOf(platform);
        mShareDrawer.setShareInfo(bean);
        if (target != null) {
            mShareDrawer.onItemClick(target, 0);
        } else {
            mShareDrawer.openDrawer();
        }
    }

    /**
     * The page's callback for the share it asked for: the share's result answers it once
     * (0 when done, 1 when cancelled or failed).
     */
    public void setShareJsCallback(JsCallJavaProtocolV2.JsCallJavaCallback callback) {
        mShareJsCallback = callback;
    }

    private void answerShare(int returncode, String message) {
        JsCallJavaProtocolV2.JsCallJavaCallback callback = mShareJsCallback;
        mShareJsCallback = null;
        JsCallJavaProtocolV2.callback(callback, returncode, message, new JSONObject());
    }

    public void setShareOptions(List<String> options) {
        if (mShareDrawer == null || options == null) {
            return;
        }
        HashSet<AHBaseShareDrawer.SharePlatform> platforms = new HashSet<>();
        for (String option : options) {
            AHBaseShareDrawer.SharePlatform platform = platformOf(option);
            if (platform != null) {
                platforms.add(platform);
            }
        }
        mShareDrawer.setPlatforms(platforms);
    }

    /**
     * Extra share items are not offered on web pages; the panel keeps its own.
     */
    public void setShareExtOptions(List<String> extOptions) {
        if (mShareDrawer != null && (extOptions == null || extOptions.isEmpty())) {
            mShareDrawer.clearExPlatforms();
        }
    }

    public void resetSharePlate() {
        if (mShareDrawer != null) {
            mShareDrawer.resetSharePlatform();
        }
    }

    private static AHBaseShareDrawer.SharePlatform platformOf(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        for (AHBaseShareDrawer.SharePlatform platform : AHBaseShareDrawer.SharePlatform.values()) {
            if (platform.name().equalsIgnoreCase(name)) {
                return platform;
            }
        }
        return null;
    }

    private JsCallJavaProtocolV2.LoginResultCallback mLoginResultCallback;

    /**
     * Opens the app's login page for the page; the callback hears whether the user logged in.
     */
    public void setLoginSuccessCallback(JsCallJavaProtocolV2.LoginResultCallback callback) {
        mLoginResultCallback = callback;
        IntentHelper.startActivityForResult(getActivity(), new Intent(Intent.ACTION_VIEW,
                Uri.parse(AHClientConfig.getInstance().getInsideScheme() + "://login")), REQUEST_CODE_LOGIN);
    }

    /**
     * A login page's result: tells the page that asked; true when the result was one.
     */
    public boolean loginActivityResult(int requestCode) {
        if (requestCode != REQUEST_CODE_LOGIN) {
            return false;
        }
        JsCallJavaProtocolV2.LoginResultCallback callback = mLoginResultCallback;
        mLoginResultCallback = null;
        if (callback != null) {
            callback.onLoginResult(UserHelper.isLogin());
        }
        return true;
    }

    /** Request codes of the image pickers a page asked for. */
    public static final int REQUEST_CODE_ALBUM = 0x0802;
    public static final int REQUEST_CODE_CAMERA = 0x0803;

    private JsCallJavaProtocolV2.SelectImageCallback mSelectImageCallback;
    private Uri mCameraOutput;

    public void selectImage(JsCallJavaProtocolV2.SelectImageCallback callback) {
        selectImageDirectFromAlbums(callback);
    }

    /**
     * Lets the user pick images from the gallery.
     */
    public void selectImageDirectFromAlbums(JsCallJavaProtocolV2.SelectImageCallback callback) {
        mSelectImageCallback = callback;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        getActivity().startActivityForResult(intent, REQUEST_CODE_ALBUM);
    }

    /**
     * Lets the user take a photo, written to the app's cache.
     */
    public void selectImageDirectFromCamera(JsCallJavaProtocolV2.SelectImageCallback callback) {
        mSelectImageCallback = callback;
        java.io.File file = new java.io.File(getActivity().getExternalCacheDir() != null ? getActivity().getExternalCacheDir()
                : getActivity().getCacheDir(), "h5_camera_" + System.currentTimeMillis() + ".jpg");
        mCameraOutput = Uri.fromFile(file);
        Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, mCameraOutput);
        getActivity().startActivityForResult(intent, REQUEST_CODE_CAMERA);
    }

    public void selectImageFromOpenCamera(com.calbedor.mainlib.business.camera.CameraEntity cameraEntity, JsCallJavaProtocolV2.SelectImageCallback callback) {
        selectImageDirectFromCamera(callback);
    }

    public void onActivityResultFromActivity(int requestCode, int resultCode, Intent data) {
        if (mShareDrawer != null) {
            mShareDrawer.onActivityResult(getActivity(), requestCode, resultCode, data);
        }
        if (requestCode == REQUEST_CODE_LOGIN && resultCode != Activity.RESULT_OK) {
            loginActivityResult(requestCode);
        } else if (requestCode == REQUEST_CODE_ALBUM || requestCode == REQUEST_CODE_CAMERA) {
            JsCallJavaProtocolV2.SelectImageCallback callback = mSelectImageCallback;
            mSelectImageCallback = null;
            if (callback == null) {
                return;
            }
            List<String> images = new ArrayList<>();
            if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_CAMERA) {
                images.add(mCameraOutput.toString());
            } else if (resultCode == Activity.RESULT_OK && data != null) {
                if (data.getClipData() != null) {
                    for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                        images.add(data.getClipData().getItemAt(i).getUri().toString());
                    }
                } else if (data.getData() != null) {
                    images.add(data.getData().toString());
                }
            }
            callback.onSelectImage(images);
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
        mShareDrawer = new AHShareDrawer(activity);
        mShareDrawer.setShareCallback(new AHBaseShareDrawer.ShareCallback() {
            @Override
            public void onStart(AHBaseShareDrawer.SharePlatform platform) {
            }

            @Override
            public void onComplete(AHBaseShareDrawer.SharePlatform platform) {
                answerShare(0, "ok");
            }

            @Override
            public void onCancel(AHBaseShareDrawer.SharePlatform platform) {
                answerShare(1, "cancel");
            }

            @Override
            public void onError(AHBaseShareDrawer.SharePlatform platform, Throwable throwable) {
                answerShare(1, String.valueOf(throwable.getMessage()));
            }
        });
        mMenu.getContent().addView(mShareDrawer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        initWebView();
        setBlackWhiteLists();
        if (mBrowserWebViewListener != null) {
            mBrowserWebViewListener.onInitWebView(mWebView);
        }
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
        setHideShowNavigationBar(getResources().getConfiguration());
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
            mShareDrawer.onResume();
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
            mShareDrawer.onPause();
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
            mShareDrawer.onDestroy();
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

    private boolean isBlackListed(String host) {
        if (mBlackList == null || TextUtils.isEmpty(host)) {
            return false;
        }
        for (String domain : mBlackList) {
            if (!TextUtils.isEmpty(domain) && (host.equals(domain) || host.endsWith("." + domain))) {
                return true;
            }
        }
        return false;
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
            RefererHelper.instance().setReferer(getActivity(), url);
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
            if (isBlackListed(uri.getHost())) {
                LogUtil.w(TAG, "black-listed " + url);
                return true;
            }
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
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (view instanceof AHLoadProgressWebView) {
                ((AHLoadProgressWebView) view).setLoadProgress(newProgress);
            }
        }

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
