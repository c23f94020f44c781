/*
 * Checks a prompt request sent from JavaScript, queues it with PopHelper for automatic display,
 * and resolves or rejects the promise.
 */
package com.calbedor.mainlib.business.reactnative.module.pop;

import android.text.TextUtils;

import com.calbedor.mainlib.business.reactnative.base.core.AHBaseJavaModule;
import com.calbedor.mainlib.common.panel.PopHelper;
import com.calbedor.mainlib.common.panel.PopParams;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;

/**
 * RN 本地提示
 */
public class AHRNLocalPromptModule extends AHBaseJavaModule {


    public AHRNLocalPromptModule(ReactApplicationContext reactContext, ReactInstanceManager instanceManager) {
        super(reactContext, instanceManager);
    }


    /**
     * Both page_scheme and priority must be present and page_scheme must be non-empty, or the
     * promise is rejected. msgid is optional and falls back to the decimal hash of page_scheme, so
     * the page "abc" gets msgId "96354". The promise resolves once the request is handed to
     * PopHelper, not when it is shown.
     */
    @ReactMethod
    public void prompt(ReadableMap readableMap, Promise promise) {
        if (readableMap.hasKey("page_scheme") && readableMap.hasKey("priority")) {
            String pageScheme = readableMap.getString("page_scheme");
            if (TextUtils.isEmpty(pageScheme)) {
                promise.reject("参数错误", "page_scheme不允许为空");
                return;
            }

            String msgId = "";
            int priority = 0;
            if (readableMap.hasKey("msgid")) {
                msgId = readableMap.getString("msgid");
            }
            if (readableMap.hasKey("priority")) {
                priority = readableMap.getInt("priority");
            }

            if (TextUtils.isEmpty(msgId)) {
                msgId = pageScheme.hashCode() + "";
            }
            PopParams popParams = new PopParams(1, msgId, pageScheme, priority);
            PopHelper.requestAutoShow(popParams);
            promise.resolve("成功加入队列");
        } else {
            promise.reject("参数错误", "请检查是否传入page_scheme和priority");
        }

    }


    /**
     * React Native exposes the module to JavaScript under this string, so changing it breaks the
     * JavaScript callers.
     */
    @Override
    public String getName() {
        return "AHRNLocalPromptModule";
    }
}
