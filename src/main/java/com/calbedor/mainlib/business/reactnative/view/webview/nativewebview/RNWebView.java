package com.calbedor.mainlib.business.reactnative.view.webview.nativewebview;

import android.app.Activity;

import com.calbedor.mainlib.business.view.jsbridgewebview.BaseJSBridgeWebView;
import com.calbedor.mainlib.business.view.jsbridgewebview.protocol.v2.JsCallJavaProtocolV2;
import com.calbedor.webview.view.AHWebViewClient;

/**
 * The web view React Native pages embed: the JS bridge with the RN page's methods (open the
 * browser, dial, open a native page, visit info).
 */
public class RNWebView extends BaseJSBridgeWebView {

    public RNWebView(Activity activity) {
        super(activity);
        setWebViewClient(new AHWebViewClient(this));
        addJSCallJavaProtocol(new RNJsCallJavaProtocolImplV2(activity, this, new JsCallJavaProtocolV2.BaseJsCallJavaProtocolV1ImplCallback() {
            @Override
            public String getmCurrentPageUrl() {
                return getUrl();
            }
        }));
    }
}
