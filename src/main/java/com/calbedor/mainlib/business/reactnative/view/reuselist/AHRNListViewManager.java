package com.calbedor.mainlib.business.reactnative.view.reuselist;

import android.view.View;

import com.calbedor.mainlib.business.reactnative.view.AHRNViewEvent;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.PixelUtil;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.util.Map;

/**
 * 复用 listView: JS 的子视图是各行; horizontal, endReachedThreshold(行数);
 * 发 onEndReached, onScroll {x, y}(dp).
 */
public class AHRNListViewManager extends ViewGroupManager<AHRNListView> {

    protected ReactInstanceManager mInstanceManager;

    public AHRNListViewManager(ReactInstanceManager instanceManager) {
        mInstanceManager = instanceManager;
    }

    @Override
    public String getName() {
        return "AHRNListView";
    }

    @Override
    protected AHRNListView createViewInstance(ThemedReactContext reactContext) {
        final AHRNListView list = new AHRNListView(reactContext);
        list.setOnListListener(new AHRNListView.OnListListener() {
            @Override
            public void onEndReached() {
                AHRNViewEvent.emit(list, "onEndReached", null);
            }

            @Override
            public void onScroll(int offsetX, int offsetY) {
                WritableMap event = Arguments.createMap();
                event.putDouble("x", PixelUtil.toDIPFromPixel(offsetX));
                event.putDouble("y", PixelUtil.toDIPFromPixel(offsetY));
                AHRNViewEvent.emit(list, "onScroll", event);
            }
        });
        return list;
    }

    @ReactProp(name = "horizontal")
    public void setHorizontal(AHRNListView list, boolean horizontal) {
        list.setHorizontal(horizontal);
    }

    @ReactProp(name = "endReachedThreshold", defaultInt = 2)
    public void setEndReachedThreshold(AHRNListView list, int threshold) {
        list.setEndReachedThreshold(threshold);
    }

    @Override
    public void addView(AHRNListView parent, View child, int index) {
        parent.addRow(child, index);
    }

    @Override
    public int getChildCount(AHRNListView parent) {
        return parent.getRowCount();
    }

    @Override
    public View getChildAt(AHRNListView parent, int index) {
        return parent.getRowAt(index);
    }

    @Override
    public void removeViewAt(AHRNListView parent, int index) {
        parent.removeRowAt(index);
    }

    @Override
    public boolean needsCustomLayoutForChildren() {
        return true;
    }

    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        return AHRNViewEvent.directEvents("onEndReached", "onScroll");
    }
}
