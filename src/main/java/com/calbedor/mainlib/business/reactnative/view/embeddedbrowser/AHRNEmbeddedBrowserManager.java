package com.calbedor.mainlib.business.reactnative.view.embeddedbrowser;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calbedor.mainlib.business.reactnative.view.AHRNViewEvent;
import com.calbedor.mainlib.common.util.IntentHelper;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.util.Map;

/**
 * 嵌在 RN 页面里的浏览器: 打开 url, 页面内网页链接留在本视图, 其他 scheme 交给应用路由; 加载完发 onContentSizeChange {height}
 * (网页内容高度, dp), JS 据此把视图撑到整页高.
 */
public class AHRNEmbeddedBrowserManager extends SimpleViewManager<WebView> {

    @Override
    public String getName() {
        return "AHRNEmbeddedBrowser";
    }

    @Override
    protected WebView createViewInstance(ThemedReactContext reactContext) {
        WebView webView = new WebView(reactContext);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setVerticalScrollBarEnabled(false);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    return false;
                }
                IntentHelper.invokeActivity(view.getContext(), new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                return true;
            }

            @Override
            public void onPageFinished(final WebView view, String url) {
                view.evaluateJavascript("document.documentElement.scrollHeight", new android.webkit.ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        WritableMap event = Arguments.createMap();
                        try {
                            event.putDouble("height", Double.parseDouble(value));
                        } catch (NumberFormatException e) {
                            event.putDouble("height", view.getContentHeight());
                        }
                        AHRNViewEvent.emit(view, "onContentSizeChange", event);
                    }
                });
            }
        });
        return webView;
    }

    @ReactProp(name = "url")
    public void setUrl(WebView webView, String url) {
        if (url != null && !url.equals(webView.getUrl())) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onDropViewInstance(WebView webView) {
        super.onDropViewInstance(webView);
        webView.destroy();
    }

    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        return AHRNViewEvent.directEvents("onContentSizeChange");
    }
}
