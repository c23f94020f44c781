package com.calbedor.logsystem.web2;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Message;
import android.webkit.ClientCertRequest;
import android.webkit.HttpAuthHandler;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 把WebView当前的WebViewClient包一层: 所有回调交给原Client. 本类的回调被切面(WebAspecter)织入,
 * 这样没有被切面织入的Client(包括系统默认Client)也能被监控.
 */
class WebClientPacker extends WebViewClient {

    private final WebViewClient mOrigin;

    private WebClientPacker(WebViewClient origin) {
        mOrigin = origin;
    }

    /**
     * 需要 API 26 读取当前Client; 已经包过的不再包.
     */
    static void tryToReplaceClient(WebView webView) {
        if (webView == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        WebViewClient current = webView.getWebViewClient();
        if (current instanceof WebClientPacker) {
            return;
        }
        webView.setWebViewClient(new WebClientPacker(current));
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return mOrigin != null && mOrigin.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return mOrigin != null && mOrigin.shouldOverrideUrlLoading(view, request);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        return mOrigin == null ? null : mOrigin.shouldInterceptRequest(view, request);
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        if (mOrigin != null) mOrigin.onLoadResource(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (mOrigin != null) mOrigin.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (mOrigin != null) mOrigin.onPageFinished(view, url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        if (mOrigin != null) mOrigin.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        if (mOrigin != null) mOrigin.onReceivedError(view, request, error);
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        if (mOrigin != null) mOrigin.onReceivedHttpError(view, request, errorResponse);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        if (mOrigin != null) {
            mOrigin.onReceivedSslError(view, handler, error);
        } else {
            super.onReceivedSslError(view, handler, error);
        }
    }

    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        if (mOrigin != null) mOrigin.doUpdateVisitedHistory(view, url, isReload);
    }

    @Override
    public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
        return mOrigin != null ? mOrigin.onRenderProcessGone(view, detail) : super.onRenderProcessGone(view, detail);
    }

    @Override
    public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
        if (mOrigin != null) {
            mOrigin.onReceivedHttpAuthRequest(view, handler, host, realm);
        } else {
            super.onReceivedHttpAuthRequest(view, handler, host, realm);
        }
    }

    @Override
    public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
        if (mOrigin != null) {
            mOrigin.onReceivedClientCertRequest(view, request);
        } else {
            super.onReceivedClientCertRequest(view, request);
        }
    }

    @Override
    public void onFormResubmission(WebView view, Message dontResend, Message resend) {
        if (mOrigin != null) {
            mOrigin.onFormResubmission(view, dontResend, resend);
        } else {
            super.onFormResubmission(view, dontResend, resend);
        }
    }
}
