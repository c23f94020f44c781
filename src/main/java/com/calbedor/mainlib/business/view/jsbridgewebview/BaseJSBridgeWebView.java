package com.calbedor.mainlib.business.view.jsbridgewebview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;

import com.calbedor.mainlib.business.view.jsbridgewebview.protocol.JSCallJavaProtocol;
import com.calbedor.mainlib.business.view.jsbridgewebview.protocol.X5JSCallJavaProtocol;
import com.calbedor.mainlib.business.view.jsbridgewebview.protocol.v2.JavaCallJsProtocolV2;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.webview.jsbridge.v2.AHJsBridgeWebViewClient;
import com.calbedor.webview.view.AHWebView;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A web view with the JS bridge. The page side (injected by AHJsBridgeWebViewClient) calls
 * AHJavascriptBridge.invoke(name, args, callback): the bridge finds the protocol whose method tags
 * name it, runs that Java method on the main thread with the arguments, and hands the
 * JSON answer to the page's callback. invokeMethod calls a method the page bound, the page's
 * answer coming back to the given callback.
 */
public class BaseJSBridgeWebView extends AHWebView implements AHJsBridgeWebViewClient.FrameworkListener {
    private static final String TAG = "BaseJSBridgeWebView";

    private final List<JSCallJavaProtocol> mJsCallJavaProtocols = new ArrayList<>();
    private final List<JavaCallJsProtocolV2> mJavaCallJsProtocols = new ArrayList<>();
    private final Map<String, JavaCallJsProtocolV2.JavaCallJsCallback> mJsCallbacks = new HashMap<>();
    private final AtomicInteger mCallbackSeq = new AtomicInteger();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private Object mReadyToken;

    public BaseJSBridgeWebView(Context context) {
        super(context);
        init();
    }

    public BaseJSBridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new JsBridgeInterface(), AHJsBridgeWebViewClient.JS_INTERFACE_NAME);
    }

    public void addJSCallJavaProtocol(JSCallJavaProtocol protocol) {
        if (protocol != null && !mJsCallJavaProtocols.contains(protocol)) {
            mJsCallJavaProtocols.add(protocol);
        }
    }

    public void remJSCallJavaProtocol(JSCallJavaProtocol protocol) {
        if (protocol != null) {
            mJsCallJavaProtocols.remove(protocol);
        }
    }

    public void addJavaCallJSProtocol(JavaCallJsProtocolV2 protocol) {
        if (protocol != null && !mJavaCallJsProtocols.contains(protocol)) {
            protocol.setWebView(this);
            mJavaCallJsProtocols.add(protocol);
        }
    }

    /**
     * The page identified by the token has the framework; the page is told once this web view's
     * protocols are bound.
     */
    @Override
    public void onJsBridgeFrameworkReady(Object token, final AHJsBridgeWebViewClient.Callback callback) {
        mReadyToken = token;
        if (callback != null) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onJsBridgeBound();
                }
            });
        }
    }

    public Object getJsBridgeReadyToken() {
        return mReadyToken;
    }

    /**
     * Calls the page's bound method with the params; the page's answer (null if it has no such
     * method) goes to the callback on the main thread.
     */
    public void invokeMethod(final String name, JSONObject params, JavaCallJsProtocolV2.JavaCallJsCallback callback) {
        if (TextUtils.isEmpty(name)) {
            if (callback != null) {
                callback.onCallback(null);
            }
            return;
        }
        String id = "java" + mCallbackSeq.incrementAndGet();
        if (callback != null) {
            synchronized (mJsCallbacks) {
                mJsCallbacks.put(id, callback);
            }
        }
        final String script = "AHJavascriptBridge._invokeJs(" + JSONObject.quote(name) + ","
                + (params == null ? "{}" : params.toString()) + "," + JSONObject.quote(id) + ")";
        runOnMain(new Runnable() {
            @Override
            public void run() {
                evaluateJavascript(script, null);
            }
        });
    }

    /**
     * Runs a page's call: the protocol method its name tags, with the arguments, answering the
     * page's callback id.
     */
    void dispatch(String name, String args, final String callbackId) {
        // Also an X5 callback, so X5 protocols' methods can take it.
        JSCallJavaProtocol.JsCallJavaCallback callback = new X5JSCallJavaProtocol.JsCallJavaCallback() {
            @Override
            public void onCallback(JSONObject result) {
                if (TextUtils.isEmpty(callbackId)) {
                    return;
                }
                final String script = "AHJavascriptBridge._callback(" + JSONObject.quote(callbackId) + ","
                        + (result == null ? "null" : result.toString()) + ")";
                runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        evaluateJavascript(script, null);
                    }
                });
            }
        };
        JSONObject params;
        try {
            params = TextUtils.isEmpty(args) ? new JSONObject() : new JSONObject(args);
        } catch (JSONException e) {
            answer(callback, "bad args");
            return;
        }
        for (JSCallJavaProtocol protocol : new ArrayList<>(mJsCallJavaProtocols)) {
            List<JSCallJavaProtocol.JSCallJavaMethodInfo> tags = protocol.getMethodTags();
            if (tags == null) {
                continue;
            }
            for (JSCallJavaProtocol.JSCallJavaMethodInfo tag : tags) {
                if (!tag.name.equals(name)) {
                    continue;
                }
                try {
                    Method method = protocol.getClass().getMethod(tag.methodName, JSONObject.class, protocol instanceof X5JSCallJavaProtocol
                            ? X5JSCallJavaProtocol.JsCallJavaCallback.class : JSCallJavaProtocol.JsCallJavaCallback.class);
                    // protocols may be classes private to their package
                    method.setAccessible(true);
                    method.invoke(protocol, params, callback);
                } catch (Exception e) {
                    LogUtil.e(TAG, "js call " + name, e);
                    answer(callback, "call failed");
                }
                return;
            }
        }
        answer(callback, "no method " + name);
    }

    private static void answer(JSCallJavaProtocol.JsCallJavaCallback callback, String message) {
        try {
            callback.onCallback(new JSONObject().put("returncode", 1).put("message", message).put("result", new JSONObject()));
        } catch (JSONException e) {
            LogUtil.e(TAG, "answer", e);
        }
    }

    private void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mMainHandler.post(runnable);
        }
    }

    /**
     * The Java object the page side calls; called on the bridge thread, so both hand over to the
     * main thread.
     */
    private class JsBridgeInterface {
        @JavascriptInterface
        public void invoke(final String name, final String args, final String callbackId) {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    dispatch(name, args, callbackId);
                }
            });
        }

        @JavascriptInterface
        public void callback(final String callbackId, final String resultJson) {
            final JavaCallJsProtocolV2.JavaCallJsCallback callback;
            synchronized (mJsCallbacks) {
                callback = mJsCallbacks.remove(callbackId);
            }
            if (callback == null) {
                return;
            }
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    Object result = null;
                    try {
                        Object value = TextUtils.isEmpty(resultJson) ? null : new JSONTokener(resultJson).nextValue();
                        result = value == JSONObject.NULL ? null : value;
                    } catch (JSONException e) {
                        LogUtil.e(TAG, "js answer " + callbackId, e);
                    }
                    callback.onCallback(result);
                }
            });
        }
    }
}
