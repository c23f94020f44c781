package com.calbedor.mainlib.business.view.jsbridgewebview.protocol;

import org.json.JSONObject;

import java.util.List;

/**
 * A set of Java methods a page may call through the JS bridge. getMethodTags names them: the page
 * calls a name, the bridge runs the Java method of that tag, which takes (JSONObject params,
 * JsCallJavaCallback callback) and answers the page through the callback.
 */
public abstract class JSCallJavaProtocol {

    public static class JSCallJavaMethodInfo {
        public final String name;
        public final String methodName;

        public JSCallJavaMethodInfo(String name, String methodName) {
            this.name = name;
            this.methodName = methodName;
        }
    }

    /**
     * Answers one call of the page; the result goes to the page's callback.
     */
    public interface JsCallJavaCallback {
        void onCallback(JSONObject result);
    }

    public abstract List<JSCallJavaMethodInfo> getMethodTags();
}
