package com.calbedor.mainlib.business.ui.commonbrowser.protocol;

import com.calbedor.mainlib.business.view.jsbridgewebview.protocol.X5JSCallJavaProtocol;
import com.calbedor.mainlib.business.view.jsbridgewebview.protocol.v2.JsCallJavaProtocolV2;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's own JS-to-Java methods of the X5 browser's pages (none of its own yet); its answers
 * have the common browser's form.
 */
public class X5CommPrivateJsCallJavaProtocolImplV2 extends X5JSCallJavaProtocol {

    @Override
    public List<JSCallJavaMethodInfo> getMethodTags() {
        return new ArrayList<JSCallJavaMethodInfo>();
    }

    public void writeJSCallcall(boolean success, String resultFields, JsCallJavaCallback callback) {
        CommPrivateJsCallJavaProtocolImplV2.writeResult(success, resultFields, callback);
    }

    public void callbackSuccess(JsCallJavaCallback callback, String message) {
        JsCallJavaProtocolV2.callbackSuccess(callback, message);
    }

    public void callbackError(JsCallJavaCallback callback, String message) {
        JsCallJavaProtocolV2.callbackError(callback, message);
    }
}
