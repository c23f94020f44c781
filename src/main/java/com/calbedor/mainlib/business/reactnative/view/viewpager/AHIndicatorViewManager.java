package com.calbedor.mainlib.business.reactnative.view.viewpager;

import android.graphics.Color;

import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

/**
 * 页码指示器: count, current, color, selectedColor.
 */
public class AHIndicatorViewManager extends SimpleViewManager<AHIndicatorView> {

    @Override
    public String getName() {
        return "AHIndicatorView";
    }

    @Override
    protected AHIndicatorView createViewInstance(ThemedReactContext reactContext) {
        return new AHIndicatorView(reactContext);
    }

    @ReactProp(name = "count", defaultInt = 0)
    public void setCount(AHIndicatorView view, int count) {
        view.setCount(count);
    }

    @ReactProp(name = "current", defaultInt = 0)
    public void setCurrent(AHIndicatorView view, int current) {
        view.setCurrent(current);
    }

    @ReactProp(name = "colors")
    public void setColors(AHIndicatorView view, com.facebook.react.bridge.ReadableArray colors) {
        if (colors != null && colors.size() == 2) {
            view.setColors(colors.getInt(0), colors.getInt(1));
        } else {
            view.setColors(Color.parseColor("#80FFFFFF"), Color.WHITE);
        }
    }
}
