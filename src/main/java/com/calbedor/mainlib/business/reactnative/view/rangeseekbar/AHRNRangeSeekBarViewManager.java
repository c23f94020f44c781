package com.calbedor.mainlib.business.reactnative.view.rangeseekbar;

import com.calbedor.mainlib.business.reactnative.base.core.AHBaseSimpleViewManager;
import com.calbedor.mainlib.business.reactnative.view.AHRNViewEvent;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.util.Map;

/**
 * 定制滑动选择器(如价格区间): data {min, max, step, low, high}; 松手时发 onRangeChange {low, high}.
 */
public class AHRNRangeSeekBarViewManager extends AHBaseSimpleViewManager<AHRNRangeSeekBar> {

    private static final String REACT_CLASS = "AHRNRangeSeekBar";

    public AHRNRangeSeekBarViewManager(ReactInstanceManager instanceManager) {
        super(instanceManager);
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    protected AHRNRangeSeekBar createViewInstance(ThemedReactContext reactContext) {
        AHRNRangeSeekBar bar = new AHRNRangeSeekBar(reactContext);
        bar.setOnRangeChangeListener(new AHRNRangeSeekBar.OnRangeChangeListener() {
            @Override
            public void onRangeChange(AHRNRangeSeekBar bar, float low, float high) {
                WritableMap event = Arguments.createMap();
                event.putDouble("low", low);
                event.putDouble("high", high);
                AHRNViewEvent.emit(bar, "onRangeChange", event);
            }
        });
        return bar;
    }

    @ReactProp(name = "data")
    public void setData(AHRNRangeSeekBar bar, ReadableMap data) {
        if (data == null) {
            return;
        }
        float min = data.hasKey("min") ? (float) data.getDouble("min") : 0f;
        float max = data.hasKey("max") ? (float) data.getDouble("max") : 100f;
        bar.setRange(min, max);
        if (data.hasKey("step")) {
            bar.setStep((float) data.getDouble("step"));
        }
        bar.setValues(data.hasKey("low") ? (float) data.getDouble("low") : min,
                data.hasKey("high") ? (float) data.getDouble("high") : max);
    }

    @ReactProp(name = "disabled")
    public void setDisabled(AHRNRangeSeekBar bar, boolean disabled) {
        bar.setEnabled(!disabled);
    }

    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        return AHRNViewEvent.directEvents("onRangeChange");
    }
}
