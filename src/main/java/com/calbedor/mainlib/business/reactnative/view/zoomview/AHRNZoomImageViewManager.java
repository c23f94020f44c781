package com.calbedor.mainlib.business.reactnative.view.zoomview;

import com.calbedor.mainlib.business.reactnative.view.AHRNImages;
import com.calbedor.mainlib.business.reactnative.view.AHRNViewEvent;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.util.Map;

/**
 * 图片缩放 View: src, maxScale; 单击发 onTap.
 */
public class AHRNZoomImageViewManager extends SimpleViewManager<AHRNZoomImageView> {

    @Override
    public String getName() {
        return "AHRNZoomImageView";
    }

    @Override
    protected AHRNZoomImageView createViewInstance(ThemedReactContext reactContext) {
        final AHRNZoomImageView view = new AHRNZoomImageView(reactContext);
        view.setOnTapListener(new AHRNZoomImageView.OnTapListener() {
            @Override
            public void onTap() {
                AHRNViewEvent.emit(view, "onTap", null);
            }
        });
        return view;
    }

    @ReactProp(name = "src")
    public void setSrc(AHRNZoomImageView view, String src) {
        AHRNImages.load(view, src, null);
    }

    @ReactProp(name = "maxScale", defaultFloat = 3f)
    public void setMaxScale(AHRNZoomImageView view, float maxScale) {
        view.setMaxScale(maxScale);
    }

    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        return AHRNViewEvent.directEvents("onTap");
    }
}
