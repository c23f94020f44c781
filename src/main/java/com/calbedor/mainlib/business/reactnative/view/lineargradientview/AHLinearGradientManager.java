package com.calbedor.mainlib.business.reactnative.view.lineargradientview;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

/**
 * 线性渐变背景: colors, locations(0..1), start/end 为 [x, y](0..1, 相对视图大小).
 */
public class AHLinearGradientManager extends SimpleViewManager<AHLinearGradientView> {

    private static final String REACT_CLASS = "AHLinearGradient";

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    protected AHLinearGradientView createViewInstance(ThemedReactContext reactContext) {
        return new AHLinearGradientView(reactContext);
    }

    @ReactProp(name = "colors")
    public void setColors(AHLinearGradientView view, ReadableArray colors) {
        int[] values = new int[colors == null ? 0 : colors.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = colors.getInt(i);
        }
        view.setColors(values);
    }

    @ReactProp(name = "locations")
    public void setLocations(AHLinearGradientView view, ReadableArray locations) {
        float[] values = null;
        if (locations != null) {
            values = new float[locations.size()];
            for (int i = 0; i < values.length; i++) {
                values[i] = (float) locations.getDouble(i);
            }
        }
        view.setLocations(values);
    }

    @ReactProp(name = "start")
    public void setStart(AHLinearGradientView view, ReadableArray start) {
        if (start != null && start.size() == 2) {
            view.setStart((float) start.getDouble(0), (float) start.getDouble(1));
        }
    }

    @ReactProp(name = "end")
    public void setEnd(AHLinearGradientView view, ReadableArray end) {
        if (end != null && end.size() == 2) {
            view.setEnd((float) end.getDouble(0), (float) end.getDouble(1));
        }
    }
}
