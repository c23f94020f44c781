package com.calbedor.mainlib.business.reactnative.view.rangeseekbar.v2;

import com.calbedor.mainlib.business.reactnative.base.core.AHBaseSimpleViewManager;
import com.calbedor.mainlib.business.reactnative.view.AHRNViewEvent;
import com.calbedor.mainlib.business.reactnative.view.rangeseekbar.AHRNRangeSeekBar;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.util.Map;

/**
 * 定制滑动选择器 V2: 在一组刻度(data.items, 如 "5万", "10万", "不限")之间选区间,
 * data.lowIndex/highIndex 为初值; 松手时发 onRangeChange {lowIndex, highIndex, low, high}.
 */
public class AHRNRangeSeekBarViewManagerV2 extends AHBaseSimpleViewManager<AHRNRangeSeekBar> {

    private static final String REACT_CLASS = "AHRNRangeSeekBarV2";

    public AHRNRangeSeekBarViewManagerV2(ReactInstanceManager instanceManager) {
        super(instanceManager);
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    protected AHRNRangeSeekBar createViewInstance(ThemedReactContext reactContext) {
        AHRNRangeSeekBar bar = new AHRNRangeSeekBar(reactContext);
        bar.setStep(1f);
        bar.setOnRangeChangeListener(new AHRNRangeSeekBar.OnRangeChangeListener() {
            @Override
            public void onRangeChange(AHRNRangeSeekBar bar, float low, float high) {
                String[] items = (String[]) bar.getTag();
                WritableMap event = Arguments.createMap();
                event.putInt("lowIndex", Math.round(low));
                event.putInt("highIndex", Math.round(high));
                if (items != null && items.length > Math.round(high)) {
                    event.putString("low", items[Math.round(low)]);
                    event.putString("high", items[Math.round(high)]);
                }
                AHRNViewEvent.emit(bar, "onRangeChange", event);
            }
        });
        return bar;
    }

    @ReactProp(name = "data")
    public void setData(AHRNRangeSeekBar bar, ReadableMap data) {
        if (data == null || !data.hasKey("items")) {
            return;
        }
        ReadableArray array = data.getArray("items");
        String[] items = new String[array.size()];
        for (int i = 0; i < items.length; i++) {
            items[i] = array.getString(i);
        }
        bar.setTag(items);
        int last = Math.max(0, items.length - 1);
        bar.setRange(0, last);
        bar.setValues(data.hasKey("lowIndex") ? data.getInt("lowIndex") : 0,
                data.hasKey("highIndex") ? data.getInt("highIndex") : last);
    }

    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        return AHRNViewEvent.directEvents("onRangeChange");
    }
}
