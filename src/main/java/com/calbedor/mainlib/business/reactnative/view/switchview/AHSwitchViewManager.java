package com.calbedor.mainlib.business.reactnative.view.switchview;

import android.widget.Switch;
import android.widget.CompoundButton;

import com.calbedor.mainlib.business.reactnative.view.AHRNViewEvent;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.util.Map;

/**
 * 开关按钮. 用户拨动时发 onValueChange {value}; JS 设置 value 时不发事件.
 */
public class AHSwitchViewManager extends SimpleViewManager<Switch> {

    private static final String REACT_CLASS = "AHSwitchView";

    private static final CompoundButton.OnCheckedChangeListener ON_CHANGE = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            WritableMap event = Arguments.createMap();
            event.putBoolean("value", isChecked);
            AHRNViewEvent.emit(buttonView, "onValueChange", event);
        }
    };

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    protected Switch createViewInstance(ThemedReactContext reactContext) {
        Switch view = new Switch(reactContext);
        view.setShowText(false);
        view.setOnCheckedChangeListener(ON_CHANGE);
        return view;
    }

    @ReactProp(name = "value")
    public void setValue(Switch view, boolean value) {
        view.setOnCheckedChangeListener(null);
        view.setChecked(value);
        view.setOnCheckedChangeListener(ON_CHANGE);
    }

    @ReactProp(name = "disabled")
    public void setDisabled(Switch view, boolean disabled) {
        view.setEnabled(!disabled);
    }

    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        return AHRNViewEvent.directEvents("onValueChange");
    }
}
