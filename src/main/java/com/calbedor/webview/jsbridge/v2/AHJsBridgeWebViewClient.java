package com.calbedor.webview.jsbridge.v2;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Client of the system web views that carry the JS bridge. When a page has loaded it injects the
 * bridge's page side (FRAMEWORK_JS: window.AHJavascriptBridge, which talks to the Java object named
 * JS_INTERFACE_NAME) and tells the web view, if it is a FrameworkListener, that the framework is
 * ready; the web view binds its protocols and then calls back, which fires the page's
 * "AHJsBridgeReady" event.
 */
public class AHJsBridgeWebViewClient extends WebViewClient {

    /**
     * Name of the Java object the page side calls: invoke(method, argsJson, callbackId) for a JS
     * call to Java, callback(callbackId, resultJson) for the answer to a Java call to JS.
     */
    public static final String JS_INTERFACE_NAME = "_AHJsBridge";

    public static final String FRAMEWORK_JS = "(function(){"
            + "if(window.AHJavascriptBridge){return;}"
            + "var cbs={},seq=0,methods={};"
            + "window.AHJavascriptBridge={"
            + "invoke:function(name,args,cb){var id='';if(cb){id='cb'+(++seq);cbs[id]=cb;}"
            + JS_INTERFACE_NAME + ".invoke(name,JSON.stringify(args||{}),id);},"
            + "bindMethod:function(name,fn){methods[name]=fn;},"
            + "_callback:function(id,result){var cb=cbs[id];if(cb){delete cbs[id];cb(result);}},"
            + "_invokeJs:function(name,args,id){var fn=methods[name];"
            + "if(!fn){" + JS_INTERFACE_NAME + ".callback(id,'null');return;}"
            + "fn(args,function(r){" + JS_INTERFACE_NAME + ".callback(id,JSON.stringify(r===undefined?null:r));});},"
            + "_ready:function(){var e=document.createEvent('Events');e.initEvent('AHJsBridgeReady',true,true);"
            + "document.dispatchEvent(e);}"
            + "};})();";

    public static final String READY_JS = "window.AHJavascriptBridge&&AHJavascriptBridge._ready();";

    /**
     * Called by the web view once its protocols are bound to the page that became ready.
     */
    public interface Callback {
        void onJsBridgeBound();
    }

    /**
     * A web view that binds protocols when the bridge framework is in a page; the token is the URL
     * of that page.
     */
    public interface FrameworkListener {
        void onJsBridgeFrameworkReady(Object token, Callback callback);
    }

    protected final WebView mWebView;

    public AHJsBridgeWebViewClient(WebView webView) {
        mWebView = webView;
    }

    @Override
    public void onPageFinished(final WebView view, String url) {
        super.onPageFinished(view, url);
        injectFramework(view, url);
    }

    static void injectFramework(final android.webkit.WebView view, String url) {
        view.evaluateJavascript(FRAMEWORK_JS, null);
        if (view instanceof FrameworkListener) {
            ((FrameworkListener) view).onJsBridgeFrameworkReady(url, new Callback() {
                @Override
                public void onJsBridgeBound() {
                    view.evaluateJavascript(READY_JS, null);
                }
            });
        }
    }
}
