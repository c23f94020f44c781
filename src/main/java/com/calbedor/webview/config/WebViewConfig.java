package com.calbedor.webview.config;

/**
 * Settings of the app's web views: whether page resources are cached, which ones (URL fragments
 * such as ".js"), where and for how long; whether the client overrides URL loading itself and
 * whether a custom view hosts full-screen video.
 */
public class WebViewConfig {
    private boolean mCacheEnable;
    private String[] mCacheFilter;
    private String mCachePath;
    private long mCacheExpireValidity = 24 * 60 * 60 * 1000L;
    private boolean mShouldOverLoadingURL = true;
    private boolean mUseCustomView = true;

    public WebViewConfig setmCacheEnable(boolean enable) {
        mCacheEnable = enable;
        return this;
    }

    public WebViewConfig setmCacheFilter(String[] filters) {
        mCacheFilter = filters;
        return this;
    }

    public WebViewConfig setmCachePath(String path) {
        mCachePath = path;
        return this;
    }

    public WebViewConfig setmCacheExpireValidity(long validityMs) {
        mCacheExpireValidity = validityMs;
        return this;
    }

    public WebViewConfig setShouldOverLoadingURL(boolean override) {
        mShouldOverLoadingURL = override;
        return this;
    }

    public WebViewConfig setUseCustomView(boolean use) {
        mUseCustomView = use;
        return this;
    }

    public boolean ismCacheEnable() { return mCacheEnable; }
    public String[] getCacheFilter() { return mCacheFilter; }
    public String getmCachePath() { return mCachePath; }
    public long getmCacheExpireValidity() { return mCacheExpireValidity; }
    public boolean isShouldOverLoadingURL() { return mShouldOverLoadingURL; }
    public boolean isUseCustomView() { return mUseCustomView; }
}
