package com.calbedor.mainlib.business.ui.miniprogramsbrowser.fragment;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.calbedor.mainlib.business.ui.commonbrowser.fragment.CommonBrowserFragment;
import com.calbedor.mainlib.business.ui.miniprogramsbrowser.view.MiniProgramsWebView;
import com.calbedor.mainlib.business.ui.miniprogramsbrowser.view.WebViewLoadCallback;

/**
 * Page of the mini-program browser: a common browser page whose web view is a
 * MiniProgramsWebView (mini-program bridge protocols); the page shown is the one that last started.
 */
public class MiniProgramsBrowserFragment extends CommonBrowserFragment {
    private MiniProgramsWebView mMiniWebView;
    private String mPageUrl;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mMiniWebView = new MiniProgramsWebView(getActivity());
        mMiniWebView.setCurrentActivity(getActivity());
        mMiniWebView.setMiNiBrowserFragment(this);
        mMiniWebView.init();
        mMiniWebView.setWebViewLoadCallback(new WebViewLoadCallback() {
            @Override
            public void onDomContentLoad() {
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                mPageUrl = url;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            }

            @Override
            public void onPageFinished(WebView view, String url) {
            }
        });
        return mMiniWebView;
    }

    /** Loads the page into the mini-program web view (the common page's own view is not made). */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (!TextUtils.isEmpty(getLoadUrl())) {
            mMiniWebView.loadUrl(getLoadUrl());
        }
    }

    @Override
    public String getmCurrentPageUrl() {
        return TextUtils.isEmpty(mPageUrl) ? getLoadUrl() : mPageUrl;
    }

    @Override
    public void onResume() {
        super.onResume();
        mMiniWebView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMiniWebView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mMiniWebView.destroy();
    }
}
