package com.calbedor.webview.view;

import android.graphics.Bitmap;
import android.util.Log;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.calbedor.webview.AHWebViewConfig;
import com.calbedor.webview.jsbridge.v2.AHJsBridgeWebViewClient;
import com.calbedor.webview.listener.WebViewInsidebrowserListener;

/**
 * The client of the app's system web views. Links with a scheme other than http, https or the
 * app's own two schemes are blocked once blocking is on (setEnableNotAllowed), and each blocked
 * URL goes to the not-allowed listener. Pages get the JS bridge framework (AHJsBridgeWebViewClient).
 * A page's start, errors and finish pass through this class, where the web monitor (AHWebMonitor,
 * woven at build) follows them.
 */
public class AHWebViewClient extends AHJsBridgeWebViewClient {
    private static boolean sEnableNotAllowed;
    private static NotAllowedListener sNotAllowedListener;

    public interface NotAllowedListener {
        void onNotAllowed(String url);
    }

    private WebViewInsidebrowserListener mInsidebrowserListener;

    public AHWebViewClient(WebView webView) {
        super(webView);
    }

    /**
     * Links of the app's inside-browser scheme go to the listener instead of loading.
     */
    public AHWebViewClient setInsidebrowserListener(WebViewInsidebrowserListener listener) {
        mInsidebrowserListener = listener;
        return this;
    }

    public static void setEnableNotAllowed(boolean enable) {
        sEnableNotAllowed = enable;
    }

    public static void setNotAllowedListener(NotAllowedListener listener) {
        sNotAllowedListener = listener;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url != null && mInsidebrowserListener != null && url.startsWith(AHWebViewConfig.sAppScheme + "insidebrowser")) {
            mInsidebrowserListener.transOperal(url);
            return true;
        }
        if (url != null && isNotAllowed(url) && sEnableNotAllowed) {
            Log.e("AHWebViewClient", "NOT ALLOWED:" + url);
            NotAllowedListener listener = sNotAllowedListener;
            if (listener != null) {
                listener.onNotAllowed(url);
            }
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }

    static boolean isNotAllowed(String url) {
        return url.contains(":") && !url.startsWith("javascript:")
                && !url.startsWith("https://") && !url.startsWith("http://")
                && !url.startsWith(AHWebViewConfig.sAppInsideScheme)
                && !url.startsWith(AHWebViewConfig.sAppScheme);
    }
}
