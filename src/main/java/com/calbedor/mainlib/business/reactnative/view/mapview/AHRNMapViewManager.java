package com.calbedor.mainlib.business.reactnative.view.mapview;

import com.calbedor.mainlib.business.reactnative.base.core.AHBaseSimpleViewManager;
import com.calbedor.mainlib.business.reactnative.view.AHRNViewEvent;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 地图模块: center {latitude, longitude}, zoom, markers [{latitude, longitude, title}];
 * 发 onMarkerPress {index}, onRegionChange {latitude, longitude}.
 */
public class AHRNMapViewManager extends AHBaseSimpleViewManager<AHRNMapView> {

    public AHRNMapViewManager(ReactInstanceManager instanceManager) {
        super(instanceManager);
    }

    @Override
    public String getName() {
        return "AHRNMapView";
    }

    @Override
    protected AHRNMapView createViewInstance(ThemedReactContext reactContext) {
        final AHRNMapView map = new AHRNMapView(reactContext);
        map.setOnMapListener(new AHRNMapView.OnMapListener() {
            @Override
            public void onMarkerPress(int index) {
                WritableMap event = Arguments.createMap();
                event.putInt("index", index);
                AHRNViewEvent.emit(map, "onMarkerPress", event);
            }

            @Override
            public void onRegionChange(double latitude, double longitude) {
                WritableMap event = Arguments.createMap();
                event.putDouble("latitude", latitude);
                event.putDouble("longitude", longitude);
                AHRNViewEvent.emit(map, "onRegionChange", event);
            }
        });
        return map;
    }

    @ReactProp(name = "center")
    public void setCenter(AHRNMapView map, ReadableMap center) {
        if (center != null && center.hasKey("latitude") && center.hasKey("longitude")) {
            map.setCenter(center.getDouble("latitude"), center.getDouble("longitude"));
        }
    }

    @ReactProp(name = "zoom", defaultFloat = 12f)
    public void setZoom(AHRNMapView map, float zoom) {
        map.setZoom(zoom);
    }

    @ReactProp(name = "markers")
    public void setMarkers(AHRNMapView map, ReadableArray markers) {
        List<AHRNMapView.Marker> list = new ArrayList<>();
        for (int i = 0; markers != null && i < markers.size(); i++) {
            ReadableMap m = markers.getMap(i);
            list.add(new AHRNMapView.Marker(m.getDouble("latitude"), m.getDouble("longitude"),
                    m.hasKey("title") ? m.getString("title") : null));
        }
        map.setMarkers(list);
    }

    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        return AHRNViewEvent.directEvents("onMarkerPress", "onRegionChange");
    }
}
