package com.calbedor.mainlib.business.reactnative.view.webview;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calbedor.mainlib.business.reactnative.view.AHRNViewEvent;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.util.Map;

/**
 * WebView: source {uri | html}, injectedJavaScript(每页加载完执行); 事件 onLoadStart {url},
 * onLoadEnd {url, title}, onLoadError {url, code, description}, 页面调用
 * window.AHRNWebView.postMessage(data) 时 onMessage {data}. 命令 reload, goBack, injectJavaScript(js).
 */
public class AHRNWebView extends SimpleViewManager<WebView> {

    public static final int COMMAND_RELOAD = 1;
    public static final int COMMAND_GO_BACK = 2;
    public static final int COMMAND_INJECT_JAVASCRIPT = 3;

    @Override
    public String getName() {
        return "AHRNWebView";
    }

    @Override
    protected WebView createViewInstance(ThemedReactContext reactContext) {
        final WebView webView = new WebView(reactContext);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void postMessage(final String data) {
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        WritableMap event = Arguments.createMap();
                        event.putString("data", data);
                        AHRNViewEvent.emit(webView, "onMessage", event);
                    }
                });
            }
        }, "AHRNWebView");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                WritableMap event = Arguments.createMap();
                event.putString("url", url);
                AHRNViewEvent.emit(view, "onLoadStart", event);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                String js = (String) view.getTag();
                if (!TextUtils.isEmpty(js)) {
                    view.evaluateJavascript(js, null);
                }
                WritableMap event = Arguments.createMap();
                event.putString("url", url);
                event.putString("title", view.getTitle());
                AHRNViewEvent.emit(view, "onLoadEnd", event);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                if (request.isForMainFrame()) {
                    WritableMap event = Arguments.createMap();
                    event.putString("url", request.getUrl().toString());
                    event.putInt("code", error.getErrorCode());
                    event.putString("description", String.valueOf(error.getDescription()));
                    AHRNViewEvent.emit(view, "onLoadError", event);
                }
            }
        });
        return webView;
    }

    @ReactProp(name = "source")
    public void setSource(WebView webView, ReadableMap source) {
        if (source == null) {
            return;
        }
        if (source.hasKey("html")) {
            String baseUrl = source.hasKey("baseUrl") ? source.getString("baseUrl") : null;
            webView.loadDataWithBaseURL(baseUrl, source.getString("html"), "text/html", "UTF-8", null);
        } else if (source.hasKey("uri") && !source.getString("uri").equals(webView.getUrl())) {
            webView.loadUrl(source.getString("uri"));
        }
    }

    @ReactProp(name = "injectedJavaScript")
    public void setInjectedJavaScript(WebView webView, String js) {
        webView.setTag(js);
    }

    @Override
    public Map<String, Integer> getCommandsMap() {
        return MapBuilder.of("reload", COMMAND_RELOAD, "goBack", COMMAND_GO_BACK,
                "injectJavaScript", COMMAND_INJECT_JAVASCRIPT);
    }

    @Override
    public void receiveCommand(WebView webView, int commandId, ReadableArray args) {
        switch (commandId) {
            case COMMAND_RELOAD:
                webView.reload();
                break;
            case COMMAND_GO_BACK:
                if (webView.canGoBack()) {
                    webView.goBack();
                }
                break;
            case COMMAND_INJECT_JAVASCRIPT:
                if (args != null && args.size() > 0) {
                    webView.evaluateJavascript(args.getString(0), null);
                }
                break;
        }
    }

    @Override
    public void onDropViewInstance(WebView webView) {
        super.onDropViewInstance(webView);
        webView.destroy();
    }

    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        return AHRNViewEvent.directEvents("onLoadStart", "onLoadEnd", "onLoadError", "onMessage");
    }
}
