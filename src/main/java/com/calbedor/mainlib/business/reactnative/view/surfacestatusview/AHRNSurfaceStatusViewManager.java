package com.calbedor.mainlib.business.reactnative.view.surfacestatusview;

import android.view.View;

import com.calbedor.mainlib.business.reactnative.base.core.AHBaseSimpleViewManager;
import com.calbedor.mainlib.business.reactnative.view.AHRNViewEvent;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.ThemedReactContext;

import java.util.Map;

/**
 * RN 页面生命周期视图: 挂在窗口上时监听实例创建参数 PARAM_STATE_NOTIFIER 的通知器,
 * 把宿主的首屏出现/恢复/暂停以 onSurfaceStatusChange {status} 发给 JS.
 */
public class AHRNSurfaceStatusViewManager extends AHBaseSimpleViewManager<View> {

    private static final String REACT_CLASS = "AHRNSurfaceStatusView";
    public static final String PARAM_STATE_NOTIFIER = "PARAM_STATE_NOTIFIER";

    public AHRNSurfaceStatusViewManager(ReactInstanceManager instanceManager) {
        super(instanceManager);
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    protected View createViewInstance(ThemedReactContext reactContext) {
        final View view = new View(reactContext);
        Object notifier = getParamValue(PARAM_STATE_NOTIFIER);
        if (notifier instanceof AHRNSurfaceStatusNotifier) {
            final AHRNSurfaceStatusNotifier statusNotifier = (AHRNSurfaceStatusNotifier) notifier;
            final AHRNSurfaceStatusNotifier.OnSurfaceStatusListener listener = new AHRNSurfaceStatusNotifier.OnSurfaceStatusListener() {
                @Override
                public void onSurfaceStatusChanged(String status) {
                    WritableMap event = Arguments.createMap();
                    event.putString("status", status);
                    AHRNViewEvent.emit(view, "onSurfaceStatusChange", event);
                }
            };
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    statusNotifier.addListener(listener);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    statusNotifier.removeListener(listener);
                }
            });
        }
        return view;
    }

    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        return AHRNViewEvent.directEvents("onSurfaceStatusChange");
    }
}
