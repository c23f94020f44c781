package com.calbedor.mainlib.business.reactnative.view.ringview;

import com.facebook.react.uimanager.PixelUtil;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

/**
 * 圆环模块: progress(0..1), ringWidth(dp), ringColor, ringBackgroundColor.
 */
public class AHRNRingViewManager extends SimpleViewManager<AHRNRingView> {

    private static final String REACT_CLASS = "AHRNRingView";

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    protected AHRNRingView createViewInstance(ThemedReactContext reactContext) {
        return new AHRNRingView(reactContext);
    }

    @ReactProp(name = "progress", defaultFloat = 0f)
    public void setProgress(AHRNRingView view, float progress) {
        view.setProgress(progress);
    }

    @ReactProp(name = "ringWidth", defaultFloat = 6f)
    public void setRingWidth(AHRNRingView view, float width) {
        view.setRingWidth(PixelUtil.toPixelFromDIP(width));
    }

    @ReactProp(name = "ringColor", customType = "Color")
    public void setRingColor(AHRNRingView view, Integer color) {
        if (color != null) {
            view.setRingColor(color);
        }
    }

    @ReactProp(name = "ringBackgroundColor", customType = "Color")
    public void setRingBackgroundColor(AHRNRingView view, Integer color) {
        if (color != null) {
            view.setRingBackgroundColor(color);
        }
    }
}
