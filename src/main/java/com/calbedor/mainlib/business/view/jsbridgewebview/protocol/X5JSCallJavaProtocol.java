package com.calbedor.mainlib.business.view.jsbridgewebview.protocol;

/**
 * The JS-to-Java protocol of pages in the X5 engine's web view; the bridge dispatches it as it does
 * JSCallJavaProtocol.
 */
public abstract class X5JSCallJavaProtocol extends JSCallJavaProtocol {

    /**
     * Answers one call of an X5 page.
     */
    public interface JsCallJavaCallback extends JSCallJavaProtocol.JsCallJavaCallback {
    }
}
