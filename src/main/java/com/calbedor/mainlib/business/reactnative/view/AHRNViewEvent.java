package com.calbedor.mainlib.business.reactnative.view;

import android.view.View;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.events.RCTEventEmitter;

import java.util.HashMap;
import java.util.Map;

/**
 * 应用内 RN 视图向 JS 发送事件: 事件发给视图的 reactTag, 以同名的直接事件导出.
 */
public final class AHRNViewEvent {

    private AHRNViewEvent() {
    }

    public static void emit(View view, String eventName, WritableMap params) {
        if (view == null || !(view.getContext() instanceof ReactContext)) {
            return;
        }
        ((ReactContext) view.getContext()).getJSModule(RCTEventEmitter.class)
                .receiveEvent(view.getId(), eventName, params);
    }

    /** getExportedCustomDirectEventTypeConstants 的值: 每个事件名注册为同名的 JS 回调 */
    public static Map<String, Object> directEvents(String... eventNames) {
        Map<String, Object> events = new HashMap<>();
        for (String name : eventNames) {
            events.put(name, MapBuilder.of("registrationName", name));
        }
        return events;
    }
}
