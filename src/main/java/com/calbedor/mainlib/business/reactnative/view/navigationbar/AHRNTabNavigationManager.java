package com.calbedor.mainlib.business.reactnative.view.navigationbar;

import com.calbedor.mainlib.business.reactnative.view.AHRNViewEvent;
import com.calbedor.mainlib.business.reactnative.base.core.AHBaseSimpleViewManager;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.util.Map;

/**
 * 标签导航的共同部分: titles, selectedIndex, 点选标签发 onTabSelect {index}.
 */
abstract class AHRNTabNavigationManager<T extends AHRNTabStripView> extends AHBaseSimpleViewManager<T> {

    AHRNTabNavigationManager(ReactInstanceManager instanceManager) {
        super(instanceManager);
    }

    protected void listen(final AHRNTabStripView view) {
        view.setOnTabSelectListener(new AHRNTabStripView.OnTabSelectListener() {
            @Override
            public void onTabSelect(int index) {
                WritableMap event = Arguments.createMap();
                event.putInt("index", index);
                AHRNViewEvent.emit(view, "onTabSelect", event);
            }
        });
    }

    @ReactProp(name = "titles")
    public void setTitles(T view, ReadableArray titles) {
        String[] values = new String[titles == null ? 0 : titles.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = titles.getString(i);
        }
        view.setTitles(values);
    }

    @ReactProp(name = "selectedIndex", defaultInt = 0)
    public void setSelectedIndex(T view, int index) {
        view.setSelected(index);
    }

    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        return AHRNViewEvent.directEvents("onTabSelect");
    }
}
